/*
 * Collects device, locale, app and SDK facts on Android into one string map, which the reporting
 * layer reads as query parameters and as targeting properties. The constructor fills the map once,
 * and getQueryStringParts refills it on every call, so locale, display and id values are read
 * again each time. getAllProperties hands out that same live map. getCustomProperties publishes
 * part of the map again under a "rox." prefix, typed SEMVER, STRING or INT, reading the values at
 * call time.
 */
package io.rollout.android.reporting;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import io.rollout.android.client.RoxOptions;
import io.rollout.properties.CustomProperty;
import io.rollout.reporting.DeviceProperties;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AndroidDeviceProperties implements DeviceProperties {
	/**
	 * Keys owned by the Android layer; toString yields the wire key, so SCREEN_WIDTH becomes
	 * "screen_width".
	 */
	public enum AndroidProperty {
		
		MANUFACTURER("manufacturer"),
		OS_VER("os_version"),
		MODEL("model"),
		DEVICE_NAME("device_name"),
		SCREEN_HEIGHT("screen_height"),
		SCREEN_WIDTH("screen_width"),
		LANG("language"),
		COUNTRY("country");
		
		private final String value;
		
		AndroidProperty(String value) {
			this.value = value;
		}
		
		@Override
		public final String toString() { return this.value; }
	}

	/**
	 * Reported as the original platform regardless of any platform override in the options, which
	 * only changes the PLATFORM map entry.
	 */
	private final String originalPlatform = "Android";
	private Context context;
	private String rolloutKey;
	private final RoxOptions options;
	private Map<String, String> properties;

	public AndroidDeviceProperties(String rolloutKey, Context context, RoxOptions options) {
		this.context = context;
		this.rolloutKey = rolloutKey;
		this.options = options;
		properties = new HashMap<String, String>();
		// Filling happens during construction, so a RuntimeException from getAppVersion propagates
		// out of this constructor.
		populateProperties();
	}

	private void addProperty(String key, String value) {
		// Put overwrites, so refilling the map replaces earlier values rather than adding entries.
		properties.put(key, value);
	}

	@Override
	public Map<String, String> getAllProperties() {
		return properties;
	}

	@Override
	public String getApiVersion() {
		return properties.get(PropertyType.API.toString());
	}

    @Override
	public List<CustomProperty<?>> getCustomProperties() {

		// Builds a new fixed-size list of ten entries on each call, keyed as "rox." plus the map
		// key, so OS_VER becomes "rox.os_version". The distinct id appears twice, once with an
		// extra "internal." segment. Screen sizes are stored as decimal strings but are typed INT
		// here.
		return Arrays.asList(
				new CustomProperty<String>(prefixed(AndroidProperty.OS_VER.toString()), CustomProperty.Type.SEMVER,
						properties.get(AndroidProperty.OS_VER.toString())),
				new CustomProperty<String>(prefixed(PropertyType.APP_RELEASE.toString()), CustomProperty.Type.SEMVER,
						properties.get(PropertyType.APP_RELEASE.toString())),
				new CustomProperty<String>(prefixed(PropertyType.DISTINCT_ID.toString()), CustomProperty.Type.STRING,
						properties.get(PropertyType.DISTINCT_ID.toString())),
				new CustomProperty<String>(prefixed("internal." + PropertyType.DISTINCT_ID.toString()),
						CustomProperty.Type.STRING,
						properties.get(PropertyType.DISTINCT_ID.toString())),
				new CustomProperty<String>(prefixed("internal." + PropertyType.LIB.toString()), CustomProperty.Type.SEMVER,
						properties.get(PropertyType.LIB.toString())),
				new CustomProperty<String>(prefixed("internal." + PropertyType.API.toString()), CustomProperty.Type.SEMVER,
						properties.get(PropertyType.API.toString())),
				new CustomProperty<String>(prefixed(PropertyType.PLATFORM.toString()), CustomProperty.Type.STRING,
						properties.get(PropertyType.PLATFORM.toString())),
				new CustomProperty<String>(prefixed(PropertyType.LANG.toString()), CustomProperty.Type.STRING,
						properties.get(PropertyType.LANG.toString())),
				new CustomProperty<String>(prefixed(AndroidProperty.SCREEN_HEIGHT.toString()), CustomProperty.Type.INT,
						properties.get(AndroidProperty.SCREEN_HEIGHT.toString())),
				new CustomProperty<String>(prefixed(AndroidProperty.SCREEN_WIDTH.toString()), CustomProperty.Type.INT,
						properties.get(AndroidProperty.SCREEN_WIDTH.toString()))
		);
	}

    @Override
	public String getDistinctId() {
		return getProperty(PropertyType.DISTINCT_ID);
	}

    @Override
	public String getLibVersion() {
		return getProperty(PropertyType.LIB);
	}

    @Override
	public String getOriginalPlatform() {
		return this.originalPlatform;
	}

    @Override
	public Map<String, String> getQueryStringParts() {
		// Refreshes every entry before returning the same map object, so callers see the current
		// locale, display size and ANDROID_ID.
		populateProperties();
		return getAllProperties();
	}

    @Override
	public String getRolloutKey() { return rolloutKey; }

	private String getProperty(PropertyType propertyType) {
		String property = properties.get(propertyType.toString());
		return property;
	}

	private void populateProperties() {
		// The PLATFORM entry falls back to "Android" when the options carry no platform.
		addProperty(PropertyType.PLATFORM.toString(), options.getPlatform() != null ? options.getPlatform() : "Android");
        addProperty(PropertyType.APP_RELEASE.toString(), getAppVersion());
        addProperty(PropertyType.APP_KEY.toString(), rolloutKey);
		addProperty(PropertyType.LANG.toString(), Locale.getDefault().getLanguage());
		// ANDROID_ID from secure settings serves as the distinct id; a null result is stored as
		// is, since HashMap accepts null values.
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		addProperty(PropertyType.DISTINCT_ID.toString(), androidId);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Fills displayMetrics with the default display's size in pixels; the height and width
		// below are read from it.
		display.getMetrics(displayMetrics);
		addProperty(AndroidProperty.SCREEN_HEIGHT.toString(),
				Integer.toString(displayMetrics.heightPixels));
		addProperty(AndroidProperty.SCREEN_WIDTH.toString(),
				Integer.toString(displayMetrics.widthPixels));
		addProperty(AndroidProperty.MANUFACTURER.toString(), Build.MANUFACTURER);
		addProperty(AndroidProperty.MODEL.toString(), Build.MODEL);
		addProperty(AndroidProperty.DEVICE_NAME.toString(), Build.PRODUCT);
		addProperty(AndroidProperty.COUNTRY.toString(), Locale.getDefault().getCountry());
		addProperty(AndroidProperty.OS_VER.toString(), Build.VERSION.RELEASE);
		// LIB and API versions are fixed literals, not read from the build or the options.
		addProperty(PropertyType.LIB.toString(), "5.0.6");
        addProperty(PropertyType.API.toString(), "1.8.0");
	}

	private String getAppVersion() {
		String version = "";
		try {
            // An explicit version in the options takes precedence; otherwise the package
            // versionName is used, and a null versionName yields an empty string.
            if (options != null && options.getVersion() != null) {
                return options.getVersion();
            }
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
					.versionName;
			if (version != null) {
				return version;
			}
			return "";
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package entry is rethrown unchecked, escaping populateProperties, the
			// constructor and getQueryStringParts.
			throw new RuntimeException("Rox: could not get version name", e);
		}
	}

	private static String prefixed(String property) {
        return "rox." + property;
    }
}
