/*
 * Three security flags read from JSON, with defaults supplied through a mask constructor. The
 * no-argument constructor passes mask 7, which gives usersCanInvite false and the other two flags
 * true. equals and hashCode compare all three flags.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.util.BooleanDeserializer;

public final class Security {
    public final boolean usersCanInvite;
    public final boolean guestsSupported;
    public final boolean usersCanInstallIntegrations;

    @JsonCreator
    public Security(@JsonProperty("users_can_invite")
            @JsonDeserialize(using = BooleanDeserializer.class) boolean usersCanInvite,
            @JsonProperty("guests_supported") @JsonDeserialize(using = BooleanDeserializer.class) boolean guestsSupported,
            @JsonProperty("users_can_install_integrations")
            @JsonDeserialize(using = BooleanDeserializer.class) boolean usersCanInstallIntegrations) {
        this.usersCanInvite = usersCanInvite;
        this.guestsSupported = guestsSupported;
        this.usersCanInstallIntegrations = usersCanInstallIntegrations;
    }

    // Each set bit of mask replaces the matching argument with its default.
    public Security(boolean usersCanInvite, boolean guestsSupported, boolean usersCanInstallIntegrations, int mask) {
        // The defaults differ: bit 1 sets usersCanInvite to false, while bits 2 and 4 set
        // guestsSupported and usersCanInstallIntegrations to true. Example: mask 2 with (true,
        // false, false) yields (true, true, false).
        this((mask & 1) != 0 ? false : usersCanInvite, (mask & 2) != 0 ? true : guestsSupported,
                (mask & 4) != 0 ? true : usersCanInstallIntegrations);
    }

    @JsonCreator
    public Security() {
        // All three bits are set, so the false arguments are ignored and the result is (false,
        // true, true).
        this(false, false, false, 7);
    }

    public final Security copy(@JsonProperty("users_can_invite")
            @JsonDeserialize(using = BooleanDeserializer.class) boolean usersCanInvite,
            @JsonProperty("guests_supported") @JsonDeserialize(using = BooleanDeserializer.class) boolean guestsSupported,
            @JsonProperty("users_can_install_integrations")
            @JsonDeserialize(using = BooleanDeserializer.class) boolean usersCanInstallIntegrations) {
        // Returns a new object; the receiver's flags are not read.
        return new Security(usersCanInvite, guestsSupported, usersCanInstallIntegrations);
    }

    @Override
    public int hashCode() {
        // Each flag becomes 1 or 0 and is folded with 31: all three true gives 993, and the
        // default (false, true, true) gives 32.
        int n = this.usersCanInvite ? 1 : 0;
        if (n != 0) {
            n = 1;
        }
        int n3 = this.guestsSupported ? 1 : 0;
        if (n3 != 0) {
            n3 = 1;
        }
        int n2 = this.usersCanInstallIntegrations ? 1 : 0;
        if (n2 == 0) return ((n * 31 + n3) * 31 + n2);
        n2 = 1;
        return ((n * 31 + n3) * 31 + n2);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof Security)) return false;
        object = (Security) object;
        // The flags are compared one at a time, and the first difference returns false.
        if (this.usersCanInvite != ((Security) object).usersCanInvite) return false;
        if (this.guestsSupported != ((Security) object).guestsSupported) return false;
        if (this.usersCanInstallIntegrations != ((Security) object).usersCanInstallIntegrations) return false;
        return true;
    }

    @Override
    public String toString() {
        // Prints the three flags in field order.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Security(usersCanInvite=");
        stringBuilder.append(this.usersCanInvite);
        stringBuilder.append(", guestsSupported=");
        stringBuilder.append(this.guestsSupported);
        stringBuilder.append(", usersCanInstallIntegration=");
        stringBuilder.append(this.usersCanInstallIntegrations);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
