/*
 * Integration2 is an immutable description of an integration extension, with its string fields and
 * two long ids bound to JSON property names. Instances compare by value over all nine fields,
 * hashCode mixes the same fields in the same order, and toString lists them for logs. copy builds
 * a new instance from its arguments only.
 */
package app.model;

import app.hash.HashUtils;
import kotlin.jvm.internal.Intrinsics;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class Integration2 {

    public final String version;
    public final String description;
    public final String type;
    public final long id;
    public final long integrationId;
    public final String minimumCardistVersion;
    public final String name;
    public final String url;
    public final String icon;

    /**
     * Two JSON names differ from the field names: def_version fills version, and extension_type
     * fills type.
     */
    public Integration2(
            @JsonProperty("def_version") String version,
            @JsonProperty("description") String description,
            @JsonProperty("extension_type") String type,
            @JsonProperty("id") long id,
            @JsonProperty("integration_id") long integrationId,
            @JsonProperty("minimum_cardist_version") String minimumCardistVersion,
            @JsonProperty("name") String name,
            @JsonProperty("url") String url,
            @JsonProperty("icon") String icon
    ) {
        this.version = version;
        this.description = description;
        this.type = type;
        this.id = id;
        this.integrationId = integrationId;
        this.minimumCardistVersion = minimumCardistVersion;
        this.name = name;
        this.url = url;
        this.icon = icon;
    }

    /**
     * No argument falls back to this instance's value, so callers must pass every field, including
     * the unchanged ones.
     */
    public Integration2 copy(
            @JsonProperty("def_version") String version,
            @JsonProperty("description") String description,
            @JsonProperty("extension_type") String type,
            @JsonProperty("id") long id,
            @JsonProperty("integration_id") long integrationId,
            @JsonProperty("minimum_cardist_version") String minimumCardistVersion,
            @JsonProperty("name") String name,
            @JsonProperty("url") String url,
            @JsonProperty("icon") String icon
    ) {
        return new Integration2(
                version,
                description,
                type,
                id,
                integrationId,
                minimumCardistVersion,
                name,
                url,
                icon
        );
    }

    /**
     * The long ids compare with == and the strings with null-aware equality, so a null name equals
     * only another null name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Integration2)) {
            return false;
        }
        Integration2 other = (Integration2) o;
        if (!Intrinsics.areEqual(version, other.version)) {
            return false;
        }
        if (!Intrinsics.areEqual(description, other.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(type, other.type)) {
            return false;
        }
        if (id != other.id) {
            return false;
        }
        if (integrationId != other.integrationId) {
            return false;
        }
        if (!Intrinsics.areEqual(minimumCardistVersion, other.minimumCardistVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(url, other.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(icon, other.icon)) {
            return false;
        }
        return true;
    }

    /**
     * Mixes fields in equals order, folding in each long id between type and minimumCardistVersion
     * as (int)(x ^ x >>> 32), the same reduction Long.hashCode applies. For example, id 5 adds 5,
     * and id 4294967296 (1L << 32) adds 1 because its high and low halves are XORed.
     */
    @Override
    public int hashCode() {
        int result = (version == null ? 0 : version.hashCode()) * 31;
        result = HashUtils.combine(description, result, 31);
        result = HashUtils.combine(type, result, 31);
        result = HashUtils.combine(minimumCardistVersion,
                ((result + (int) (id ^ id >>> 32)) * 31 + (int) (integrationId ^ integrationId >>> 32)) * 31, 31);
        result = HashUtils.combine(name, result, 31);
        result = HashUtils.combine(url, result, 31);
        return result + (icon == null ? 0 : icon.hashCode());
    }

    @Override
    public String toString() {
        return new StringBuilder("Integration(version=").append(version)
                .append(", description=").append(description).append(", type=").append(type).append(", id=")
                .append(id).append(", integrationId=").append(integrationId).append(", minimumCardistVersion=")
                .append(minimumCardistVersion).append(", name=").append(name).append(", url=").append(url)
                .append(", icon=").append(icon).append(')').toString();
    }
}
