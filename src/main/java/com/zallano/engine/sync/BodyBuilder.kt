/*
 * Builds a body of the form key=value&key=value by appending pairs in the order they are added.
 * The first flag decides whether appendPair writes a leading "&", and the first pair appended
 * clears it. Every factory and alias funnels into addParam or appendPair. For example,
 * create().addParam("a", 1).addParam("b", 2).build() gives "a=1&b=2".
 */
package com.zallano.engine.sync

import com.zallano.util.StringUtils

class BodyBuilder() {
	private val builder = StringBuilder()
	private var first = true

	companion object {
		@JvmStatic
		fun create(): BodyBuilder {
			return BodyBuilder()
		}

		@JvmStatic
		fun with(key: String, value: Any?): BodyBuilder {
			return BodyBuilder().apply { addParam(key, value) }
		}

		// create and with under the names other callers use.
		@JvmStatic fun builder(): BodyBuilder = create()
		@JvmStatic fun empty(): BodyBuilder = create()
		@JvmStatic fun newBuilder(): BodyBuilder = create()
		@JvmStatic fun newInstance(): BodyBuilder = create()
		@JvmStatic fun of(key: String, value: Any?): BodyBuilder = with(key, value)
		@JvmStatic fun withParam(key: String, value: Any?): BodyBuilder = with(key, value)
	}

	/**
	 * A null value still writes the key with an empty value, so addParam("a", null) gives "a=".
	 */
	fun addParam(key: String, value: Any?): BodyBuilder = apply {
		if (value != null) {
			appendPair(key, value)
		} else {
			appendPair(key, "")
		}
	}

	/** [addParam] under the name some tasks use. */
	fun add(key: String, value: Any?): BodyBuilder = addParam(key, value)
	fun putInt(key: String, value: Int): BodyBuilder = addParam(key, value)
	fun putString(key: String, value: String?): BodyBuilder = addParam(key, value)

	// The text built so far and whether the next pair is the first, as SearchDetailTask reaches them.
	val stringBuilder: StringBuilder get() = builder
	/**
	 * Setting this to true makes the next pair skip its "&". Setting it to false gives even the
	 * first pair a leading "&".
	 */
	var isFirstParam: Boolean
		get() = first
		set(value) { first = value }

	/**
	 * Unlike addParam, this appends nothing when the value is null or the condition is false.
	 */
	fun addParamIf(key: String, value: Any?, condition: Boolean): BodyBuilder = apply {
		if (condition && value != null) appendPair(key, value)
	}

	fun addEncoded(key: String, value: String?): BodyBuilder = apply {
		appendPair(key, StringUtils.urlEncode(value))
	}

	fun addEncodedIf(key: String, value: String?, condition: Boolean): BodyBuilder = apply {
		if (condition) appendPair(key, StringUtils.urlEncode(value))
	}

	private fun appendPair(key: String, value: Any?) {
		if (!first) {
			builder.append("&")
		} else {
			first = false
		}
		// Keys and plain values are written as they are, so only the addEncoded paths encode
		// anything.
		builder.append(key).append("=").append(value)
	}

	/**
	 * Leaves the builder's state untouched, so later adds extend the same text.
	 */
	fun build(): String {
		return builder.toString()
	}
}
