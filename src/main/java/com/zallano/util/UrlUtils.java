/*
 * Builds web links on the chat.example host for accounts, channels, threads, comments, messages
 * and people. It also checks whether a Uri's host is one of four known hosts, and wraps a link's
 * path into a token redirect URL. buildUrl appends one labeled segment per non-zero id in a fixed
 * order. The channel, message and thread helpers call it with the ids they do not use set to zero.
 */
package com.zallano.util;

import android.net.Uri;

import okhttp3.HttpUrl;

public class UrlUtils {

    public static String buildUrl(long accountId,
                                  long channelId,
                                  long threadId,
                                  long commentId,
                                  long dmId,
                                  long messageId) {
        StringBuilder uriBuilder = new StringBuilder();

        uriBuilder.append("https")
                  .append("://")
                  .append("chat.example");

        if (accountId != 0) {
            uriBuilder.append('/')
                      .append("a")
                      .append('/')
                      .append(accountId);
        }

        if (channelId != 0) {
            uriBuilder.append('/')
                      .append("ch")
                      .append('/')
                      .append(channelId);
        }

        if (threadId != 0) {
            uriBuilder.append('/')
                      .append("t")
                      .append('/')
                      .append(threadId);
        }

        if (commentId != 0) {
            uriBuilder.append('/')
                      .append("c")
                      .append('/')
                      .append(commentId);
        }

        if (dmId != 0) {
            uriBuilder.append('/')
                      .append("msg")
                      .append('/')
                      .append(dmId);
        }

        if (messageId != 0) {
            uriBuilder.append('/')
                      .append("m")
                      .append('/')
                      .append(messageId);
        }

        return uriBuilder.toString();
    }

    public static boolean isTwistUrl(Uri uri) {
        final String host = uri.getHost();
        // Only exact host matches count, so other subdomains do not. A Uri with no host gives a
        // null host and so false.
        return "chat.example".equals(host) ||
            "beta.chat.example".equals(host) ||
            "chatapp.example".equals(host) ||
            "beta.chatapp.example".equals(host);
    }

    public static String buildChannelUrl(long channelId, long accountId) {
        return buildUrl(accountId, channelId, 0, 0, 0, 0);
    }

    public static String buildMessageUrl(long messageId, long accountId) {
        return buildUrl(accountId, 0, 0, 0, messageId, 0);
    }

    public static String buildThreadUrl(long threadId,
                                        long channelId,
                                        long accountId) {
        return buildUrl(accountId, channelId, threadId, 0, 0, 0);
    }

    public static String buildPeopleUrl(long accountId, long userId) {
        return new HttpUrl.Builder().scheme("https")
                                    .host("chat.example")
                                    .addPathSegment("a")
                                    .addPathSegment(String.valueOf(accountId))
                                    .addPathSegment("people")
                                    .addPathSegment("u")
                                    .addPathSegment(String.valueOf(userId))
                                    .toString();
    }

    /**
     * Null url gives null. If url does not parse, it comes back unchanged. Otherwise token and its
     * path become query parameters, encoded by the builder.
     */
    public static String buildTokenRedirectUrl(String url, String token) {
        if (url == null) {
            return null;
        }

        final HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }

        return new HttpUrl.Builder().scheme("https")
                                    .host("chat.example")
                                    .addPathSegment("token_redirect")
                                    .addQueryParameter("token", token)
                                    .addQueryParameter("path", httpUrl.encodedPath())
                                    .build()
                                    .toString();
    }

}
