package users;

import app.AppContext;
import app.AppContexts;
import app.ContextHolder;
import sources.UserSource;
import sources.UserSourceHolder;

/**
 * Members of UserFactory that nothing in the program calls and that stand on other libraries' internals under
 * scrambled names. This class stays out of the build (README, "Not in the build yet").
 */
public class UserFactoryLeftOut extends UserFactory implements ContextHolder {

    @Override  // app.ContextHolder
    public Object getValue() {
        AppContext context = AppContexts.current;
        return ((UserSource) UserSourceHolder.instance.supplier.get()).getValue();
    }
}
