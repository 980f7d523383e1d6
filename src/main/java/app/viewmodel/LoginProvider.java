/*
 * Three sign-in providers, each a singleton INSTANCE that carries a fixed name string: "apple",
 * "email" or "google".
 */
package app.viewmodel;

public abstract class LoginProvider {
   /**
    * Set once by the subclass constructor; it is the only state a provider holds.
    */
   public final String name;

   /**
    * The marker argument is never read; each subclass passes null for it.
    */
   public LoginProvider(String name, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this.name = name;
   }

   public static final class AppleProvider extends LoginProvider {
      public static final LoginProvider.AppleProvider INSTANCE = new LoginProvider.AppleProvider();

      public AppleProvider() {
         super("apple", null);
      }


   }

   public static final class EmailProvider extends LoginProvider {
      public static final LoginProvider.EmailProvider INSTANCE = new LoginProvider.EmailProvider();

      public EmailProvider() {
         super("email", null);
      }


   }

   public static final class GoogleProvider extends LoginProvider {
      public static final LoginProvider.GoogleProvider INSTANCE = new LoginProvider.GoogleProvider();

      public GoogleProvider() {
         super("google", null);
      }


   }
}
