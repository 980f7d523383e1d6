/*
 * Supplies SDK settings on Android and resolves the API key and the environment once, in the
 * constructor, from its arguments and from the manifest metadata keys rox.apiKey and
 * rox.environment. An explicit key wins over the metadata one, a recognized environment name
 * replaces the PRODUCTION default, and the proxy configuration is attached to the chosen
 * environment. The other getters return fixed flags, plus a cache path under the app's files
 * directory.
 */
package io.rollout.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import io.rollout.client.Environment;
import io.rollout.client.IEnvironment;
import io.rollout.client.ProxyConfig;
import io.rollout.client.SelfManagedOptions;
import io.rollout.client.Settings;

public class AndroidSettings implements Settings {

    private String apiKey;
    /**
     * Stays in effect when the metadata names no environment or names one that Environment.valueOf
     * rejects.
     */
    private IEnvironment environment = Environment.PRODUCTION;
    private Context context;

    public AndroidSettings(Context context, String apiKey, SelfManagedOptions selfManagedOptions,
                           ProxyConfig proxyConfig) {
        this.context = context;

        String resolvedApiKey = null;
        String resolvedEnv = null;
        try {
            // GET_META_DATA is needed for metaData to be filled; without it metaData is null and
            // both lookups are skipped.
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);

            if (app.metaData != null) {
                resolvedApiKey = app.metaData.getString("rox.apiKey");
                resolvedEnv = app.metaData.getString("rox.environment");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // A key passed in takes precedence; the metadata key fills in only for a null argument. If
        // both are null, getRoxKey returns null.
        if (apiKey == null && resolvedApiKey != null) {
            apiKey = resolvedApiKey;
        }

        if (resolvedEnv != null) {
            try {
                // The name must exactly match an Environment constant; an unknown name throws
                // IllegalArgumentException, which is ignored, so PRODUCTION stays.
                environment = Environment.valueOf(resolvedEnv);
            } catch (IllegalArgumentException ignored) {
            }
            // Metadata naming LOCAL ends up as ANDROID_LOCAL.
            if (environment == Environment.LOCAL) {
                environment = Environment.ANDROID_LOCAL;
            }
        }

        this.apiKey = apiKey;
        this.environment = environment;
        // Applied to the environment chosen above; an environment set later through
        // setRolloutEnvironment does not receive this proxy config here.
        environment.setProxyConfig(proxyConfig);
    }

    @Override
    public IEnvironment getRolloutEnvironment() {
        return environment;
    }

    @Override
    public String getRoxKey() {
        return apiKey;
    }

    @Override
    public String getWritableCachePath() {
        String packageCacheDir = context.getFilesDir().getAbsolutePath();
        // Uses the runtime class's package, so a subclass in package x.y gets the path
        // <filesDir>/x.y, while this class itself uses filesDir directly.
        String configPackageName = this.getClass().getPackage().getName();

        if(configPackageName.equals("io.rollout.android")) {
            return packageCacheDir;
        }
        return packageCacheDir + "/" + configPackageName;
    }

    @Override
    public void setRolloutEnvironment(final IEnvironment environment) {
        this.environment = environment;
    }

    /**
     * Caching, state caching, analytics sending and state sending all stay enabled; only periodic
     * fetching is turned off, by returning true below.
     */
    @Override
    public boolean isCachingDisabled() {
        return false;
    }

    @Override
    public boolean isStateSenderCachingDisabled() {
        return false;
    }

    @Override
    public boolean shouldNotPerformPeriodicFetch() {
        return true;
    }

    @Override
    public boolean shouldNotSendAnalytics() {
        return false;
    }

    @Override
    public boolean shouldNotSendState() {
        return false;
    }


}
