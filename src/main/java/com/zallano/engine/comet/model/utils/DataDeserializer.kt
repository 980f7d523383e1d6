/*
 * Turns a JSON array of comet events into a list of Data, with one WrapperData around a RealData
 * (imported as CometData) for each element, kept in array order. deserialize reads the array as a
 * tree and copies the flat event fields through getLong and getBoolean. It then calls
 * findPayloadForType and findParentPayloadForType on the same element. Both payload readers
 * require api_version "3.9" and pass the data node to readObjectOrAttrs. That binds the model
 * class when the payload type is "object" and otherwise runs one of the attribute lambdas, which
 * copy only the fields present.
 */
package com.zallano.engine.comet.model.utils

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.ObjectCodec
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.zallano.engine.comet.model.WrapperData
import com.zallano.engine.comet.model.RealData as CometData
import com.zallano.engine.comet.model.Payload
import com.zallano.engine.comet.model.Data
import app.json2.JsonTypes.LONG_MAP_TYPE
import json.putLongField
import app.model.Attachment
import app.model.Comment
import com.zallano.model.Conversation
import com.zallano.model.ConversationUnreadData
import app.model.InboxCount
import app.model.Message2
import app.model.Post
import com.zallano.model.PostUnreadData
import app.model.SystemMessage
import java.util.Date

/**
 * Deserializes the list of comet events. The "payload" and the parent payload of each event
 * are read into a type chosen by the event "type": either as a whole object (payload type
 * "object") or as a read-only map of the attributes present in the payload.
 */
class DataDeserializer : JsonDeserializer<List<Data>>() {

    // Attribute readers used when a payload only carries some of the fields

    private val postAttrsMapFactory: (MutableMap<String, Any>, ObjectCodec, ObjectNode) -> Unit = { o, cc, n ->
        n["title"]?.let { o["title"] = it.textValue() }
        n["content"]?.let { o["content"] = it.textValue() }

        n["channel_id"]?.putLongField(o, "channel_id")
        n["last_obj_index"]?.putLongField(o, "last_obj_index")
        n["version"]?.putLongField(o, "version")

        n["is_archived"]?.let { o["is_archived"] = it.booleanValue() }
        n["is_saved"]?.let { o["is_saved"] = it.booleanValue() }
        n["closed"]?.let { o["closed"] = it.booleanValue() }

        n["last_updated_ts"]?.let { o["last_updated_ts"] = cc.treeToValue(it, Date::class.java) }
        n["last_edited_ts"]?.let { o["last_edited_ts"] = cc.treeToValue(it, Date::class.java) }

        n["participants"]?.let { o["participants"] = it.map { it.longValue() }.toLongArray() }
        n["responders"]?.let { o["responders"] = it.map { it.longValue() }.toLongArray() }
        n["direct_mentions"]?.let { o["direct_mentions"] = it.map { it.longValue() }.toLongArray() }

        n["attachments"]?.let { o["attachments"] = it.map { cc.treeToValue(it, Attachment::class.java) } }

        n["reactions"]?.let { o["reactions"] = cc.readValue(it.traverse(), LONG_MAP_TYPE) }

        n["last_comment"]?.let { o["last_comment"] = cc.treeToValue(it, Comment::class.java) }
        n["system_message"]?.let { o["system_message"] = cc.treeToValue(it, SystemMessage::class.java) }
    }

    /**
     * Reads comment_added and comment_updated payloads. Like the post reader, it adds a key only
     * when the node has that field, so an absent key means the field was not sent. Number arrays
     * become LongArray, timestamps are bound to Date through the codec, and reactions are read
     * with LONG_MAP_TYPE.
     */
    private val commentAttrsMapFactory: (MutableMap<String, Any>, ObjectCodec, ObjectNode) -> Unit = { o, cc, n ->
        n["content"]?.let { o["content"] = it.textValue() }

        n["channel_id"]?.putLongField(o, "channel_id")
        n["thread_id"]?.putLongField(o, "thread_id")
        n["obj_index"]?.putLongField(o, "obj_index")
        n["version"]?.putLongField(o, "version")

        n["last_edited_ts"]?.let { o["last_edited_ts"] = cc.treeToValue(it, Date::class.java) }

        n["direct_mentions"]?.let { o["direct_mentions"] = it.map { it.longValue() }.toLongArray() }

        n["attachments"]?.let { o["attachments"] = it.map { cc.treeToValue(it, Attachment::class.java) } }

        n["reactions"]?.let { o["reactions"] = cc.readValue(it.traverse(), LONG_MAP_TYPE) }

        n["system_message"]?.let { o["system_message"] = cc.treeToValue(it, SystemMessage::class.java) }
    }

    /**
     * Reads only the parent of message_added events, when the conversation payload is not of type
     * "object". muted_until_ts goes through putLongField, while last_active_ts is bound to a Date.
     */
    private val conversationAttrsMapFactory: (MutableMap<String, Any>, ObjectCodec, ObjectNode) -> Unit = { o, cc, n ->
        n["title"]?.let { o["title"] = it.textValue() }

        n["version"]?.putLongField(o, "version")

        n["user_ids"]?.let { o["user_ids"] = it.map { it.longValue() }.toLongArray() }
        n["snippet_creators"]?.let { o["snippet_creators"] = it.map { it.longValue() }.toLongArray() }

        n["last_message"]?.let { o["last_message"] = cc.treeToValue(it, Message2::class.java) }
        n["last_obj_index"]?.putLongField(o, "last_obj_index")

        n["last_active_ts"]?.let { o["last_active_ts"] = cc.treeToValue(it, Date::class.java) }
        n["archived"]?.let { o["archived"] = it.booleanValue() }
        n["muted_until_ts"]?.putLongField(o, "muted_until_ts")
    }

    /**
     * Reads message_added and message_updated payloads with the same keys as the comment reader,
     * except that the parent id is conversation_id rather than channel_id and thread_id.
     */
    private val messageAttrsMapFactory: (MutableMap<String, Any>, ObjectCodec, ObjectNode) -> Unit = { o, cc, n ->
        n["content"]?.let { o["content"] = it.textValue() }

        n["conversation_id"]?.putLongField(o, "conversation_id")
        n["obj_index"]?.putLongField(o, "obj_index")
        n["version"]?.putLongField(o, "version")

        n["last_edited_ts"]?.let { o["last_edited_ts"] = cc.treeToValue(it, Date::class.java) }

        n["direct_mentions"]?.let { o["direct_mentions"] = it.map { it.longValue() }.toLongArray() }

        n["attachments"]?.let { o["attachments"] = it.map { cc.treeToValue(it, Attachment::class.java) } }

        n["reactions"]?.let { o["reactions"] = cc.readValue(it.traverse(), LONG_MAP_TYPE) }

        n["system_message"]?.let { o["system_message"] = cc.treeToValue(it, SystemMessage::class.java) }
    }

    // Payload readers

    private fun JsonNode.findParentPayloadForType(eventType: String, codec: ObjectCodec): Payload? {
        // Both lookups return early, so an event without payload.data gets no parent payload.
        val payloadNode = get("payload") ?: return null
        val dataNode = payloadNode["data"] ?: return null

        // The parent sits inside the child's data node: a comment carries its thread and a new
        // message carries its conversation. Every other event type, message_updated included, has
        // no parent here.
        val parentNode = when (eventType) {
            "comment_added", "comment_updated" -> {
                dataNode["thread"]
            }
            "message_added" -> {
                dataNode["conversation"]
            }
            else -> null
        }

        // Jackson's textValue yields null for a non-text node, so a numeric type or api_version
        // counts as missing.
        val parentDataNode = parentNode?.get("data")
        val parentTypeNode = parentNode?.get("type")?.textValue()
        val parentApiVersionNode = parentNode?.get("api_version")?.textValue()

        // The parent is checked against its own api_version, separately from the child payload's
        // check in findPayloadForType.
        if (parentDataNode == null || parentTypeNode == null || parentApiVersionNode == null ||
                // Only payloads of API version 3.9 are read
                parentApiVersionNode != "3.9"
        ) {
            return null
        }

        // Example: for comment_added with thread {type "object", api_version "3.9", data {...}},
        // the thread data is bound whole to Post. With any other type string it becomes a map from
        // postAttrsMapFactory.
        val data: Any? = when (eventType) {
            "comment_added", "comment_updated" -> {
                readObjectOrAttrs<Post>(codec, parentDataNode, parentTypeNode, postAttrsMapFactory)
            }
            "message_added" -> {
                readObjectOrAttrs<Conversation>(codec, parentDataNode, parentTypeNode, conversationAttrsMapFactory)
            }
            else -> {
                null
            }
        }

        // A null here, from an unmatched event type, yields no parent rather than a Payload with
        // empty data.
        if (data == null) {
            return null
        }

        // The parent keeps its own type string, so it shows whether data holds a model object or
        // an attribute map.
        return Payload(
                type = parentTypeNode,
                version = parentApiVersionNode,
                data = data
        )
    }

    private fun JsonNode.findPayloadForType(eventType: String, codec: ObjectCodec): Payload? {
        // The top-level payload needs a data node, a text type and an api_version of exactly
        // "3.9", or the event carries no payload.
        val dataNode = get("payload")?.get("data")
        val typeNode = get("payload")?.get("type")?.textValue()
        val apiVersionNode = get("payload")?.get("api_version")?.textValue()

        if (dataNode == null || typeNode == null || apiVersionNode == null || apiVersionNode != "3.9") {
            return null
        }

        // Unread and inbox-count events are bound whole to their class whatever the payload type
        // is. Only thread, comment and message events can arrive as attribute maps.
        val data: Any? = when (eventType) {
            "threads_unreads_updated" -> {
                codec.treeToValue(dataNode, PostUnreadData::class.java)
            }
            "conversations_unreads_updated" -> {
                codec.treeToValue(dataNode, ConversationUnreadData::class.java)
            }
            "inbox_count_updated" -> {
                codec.treeToValue(dataNode, InboxCount::class.java)
            }
            "thread_added", "thread_updated" -> {
                // Uses the same Post reader as the parent of a comment event.
                readObjectOrAttrs<Post>(codec, dataNode, typeNode, postAttrsMapFactory)
            }
            "comment_added", "comment_updated" -> {
                readObjectOrAttrs<Comment>(codec, dataNode, typeNode, commentAttrsMapFactory)
            }
            "message_updated", "message_added" -> {
                readObjectOrAttrs<Message2>(codec, dataNode, typeNode, messageAttrsMapFactory)
            }
            else -> {
                // Unknown event types still produce an event, just with a null payload.
                null
            }
        }

        if (data == null) {
            return null
        }

        return Payload(
                type = typeNode,
                version = apiVersionNode,
                data = data
        )
    }

    /**
     * A missing flag reads as false, and Jackson's booleanValue also gives false for a non-boolean
     * node.
     */
    private fun JsonNode.getBoolean(name: String): Boolean {
        return get(name)?.booleanValue() ?: false
    }

    /**
     * A missing id reads as -1, while a present non-numeric node gives Jackson's longValue default
     * of 0.
     */
    private fun JsonNode.getLong(name: String): Long {
        return get(name)?.longValue() ?: -1
    }

    /**
     * Copies one field through reader only when the node has it, the same present-only rule the
     * attribute lambdas follow.
     */
    private fun put(map: MutableMap<String, Any>, name: String, node: ObjectNode, reader: (JsonNode) -> Any) {
        val valueNode = node.get(name)
        if (valueNode != null) {
            map[name] = reader(valueNode)
        }
    }

    /**
     * reified lets M's class be taken at runtime, which type erasure would otherwise prevent.
     */
    private inline fun <reified M> ObjectCodec.readObject(n: JsonNode): M {
        return treeToValue(n, M::class.java)
    }

    // Reads the whole object when the payload type is "object", else a read-only map of its attributes
    private inline fun <reified M> readObjectOrAttrs(
            codec: ObjectCodec,
            node: JsonNode,
            type: String,
            attrsMapFactory: (MutableMap<String, Any>, ObjectCodec, ObjectNode) -> Unit
    ): Any? {
        // Only the exact string "object" selects the model class. Every other type string builds
        // an attribute map.
        return when (type) {
            "object" -> {
                codec.readObject<M>(node)
            }
            else -> {
                // buildMap passes the lambda a mutable map and returns it read-only once filled.
                buildMap<String, Any> {
                    // The cast requires the data node to be a JSON object, since the lambdas read
                    // its fields by name.
                    attrsMapFactory(this, codec, node as ObjectNode)
                }
            }
        }
    }

    // Deserialization proper entry point

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): List<Data> {
        // The whole array is read into one tree before any event is mapped.
        val n = p.readValueAsTree<ArrayNode>()

        // Each element maps to exactly one Data, and its type string drives both payload readers.
        return n.map { node ->
            val eventType = node["type"].textValue()

            // payload and payloadParent come from the same element, so a comment_added event
            // carries a Comment or comment map together with its thread as Post or post map.
            WrapperData(
                    CometData(
                            type = eventType,
                            clientId = node["client_id"]?.textValue(),
                            workspaceId = node.getLong("workspace_id"),
                            channelId = node.getLong("channel_id"),
                            threadId = node.getLong("thread_id"),
                            commentId = node.getLong("comment_id"),
                            conversationId = node.getLong("conversation_id"),
                            messageId = node.getLong("message_id"),
                            userId = node.getLong("user_id"),
                            groupId = node.getLong("group_id"),
                            isToUser = node.getBoolean("to_user"),
                            isOnlyRead = node.getBoolean("only_read"),
                            workspaceName = node["workspace_name"]?.textValue(),
                            channelName = node["channel_name"]?.textValue(),
                            threadTitle = node["thread_title"]?.textValue(),
                            followers = node["followers"]?.map { it.longValue() },

                            payload = node.findPayloadForType(eventType, p.codec),
                            payloadParent = node.findParentPayloadForType(eventType, p.codec)
                    )
            )
        }
    }
}
