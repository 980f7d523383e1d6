package app.loaders;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.zallano.StartApp;
import com.zallano.Twist;
import com.zallano.model.User;
import com.zallano.model.Workspace;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 38 (join link): JoinUrlFragment's loader tells the screen the team's name and the user's role, which enables revoke for an admin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UrlJoinLoaderTest {
    @Test
    public void joinLinkScreenGetsTeamNameAndTheUsersRole() {
        Twist.getFileStore().upsertWorkspace(new Workspace(7L, "Acme", null, "free", 3L, 1L, 2L, 1L, new Date()));
        Twist.getFileStore().upsertUser(7L, new User(3L, "ann@acme.example", "Ann", "UTC", "ADMIN"));

        LoaderResult<Object> result = new UrlJoinLoader(ApplicationProvider.getApplicationContext(), 7L, 3L).buildResult();

        assertEquals("Acme", result.extras.get("extras.workspace_name"));
        assertEquals("ADMIN", result.extras.get("extras.user_type"));
    }
}
