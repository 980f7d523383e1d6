/*
 * Holds the Android options on top of the shared base options: a freeze mode, platform and app
 * version overrides, and a verbosity level. The constructor also installs the logger on the static
 * Logging facility, so building an options object has an effect beyond storing fields. The nested
 * Builder starts with silent verbosity and no freeze. It passes its own values and the inherited
 * handler, logger and hosting settings into the constructor.
 */
package io.rollout.android.client;

import io.rollout.android.AndroidLogger;
import io.rollout.client.ConfigurationFetchedHandler;
import io.rollout.client.ImpressionHandler;
import io.rollout.client.OptionsBase;
import io.rollout.client.ProxyConfig;
import io.rollout.client.SelfManagedOptions;
import io.rollout.flags.Freeze;
import io.rollout.logging.Logger;
import io.rollout.logging.Logging;
import io.rollout.properties.DynamicPropertyRule;

public class RoxOptions extends OptionsBase {
	private Freeze freeze;
	private final String platform;

	private VerboseLevel verboseLevel;

	private String version;

	public RoxOptions(VerboseLevel verboseLevel, ConfigurationFetchedHandler configurationFetchedHandler,
	                  Logger logger, Freeze freeze,
	                  ImpressionHandler impressionHandler, String platform, String version,
	                  SelfManagedOptions selfManagedOptions, DynamicPropertyRule dynamicPropertyRule, String hosting, ProxyConfig proxyConfig) {
		super(configurationFetchedHandler, impressionHandler, null, selfManagedOptions,
				dynamicPropertyRule, hosting);
		setProxyConfig(proxyConfig);
		this.freeze = freeze;
		this.verboseLevel = verboseLevel;

		// A caller-supplied logger wins; otherwise an AndroidLogger built from this verbosity is
		// installed, so VERBOSE_LEVEL_SILENT only matters when no logger is given.
		if (logger != null) {
			Logging.setLogger(logger);
		} else {
			Logging.setLogger(new AndroidLogger(verboseLevel));
		}

		this.platform = platform;
		this.version = version;
	}

	public Freeze getFreeze() {
		return this.freeze;
	}

	public String getPlatform() {
		return platform;
	}

	public String getVersion() {
		return version;
	}

	public enum VerboseLevel {
		VERBOSE_LEVEL_SILENT,
		VERBOSE_LEVEL_DEBUG
	}

	public static class Builder extends OptionsBase.Builder {
		private VerboseLevel verboseLevel;
		private Freeze freeze;
		private ImpressionHandler impressionHandler;

		private String platform;
		private String version;

		private DynamicPropertyRule propertyRule;

		public Builder() {
			// Silent is the default until withVerboseLevel changes it.
			verboseLevel = VerboseLevel.VERBOSE_LEVEL_SILENT;
			this.freeze = null;
		}

		public Builder withVerboseLevel(VerboseLevel level) {
			verboseLevel = level;
			return this;
		}

		public RoxOptions build() {
			// Self-managed options and proxy config are passed as null, so options built through
			// this Builder never carry either.
			return new RoxOptions(verboseLevel, configurationFetchedHandler, logger, freeze,
					impressionHandler, platform, version, null,
					propertyRule, hosting, null);
		}
	}
}
