/*
 * Builds web links to workspace, channel, thread, comment and message pages and recognizes links
 * to the known hosts. The short helpers all route through buildUrl and set the ids they don't need
 * to zero. User links use HttpUrl.Builder instead.
 */
package app.util2;

import android.net.Uri;

public class TwistUrls {
  public static String buildUrl(long workspaceId, long channelId, long threadId, long commentId,
      long messageId, long prevMessageId) {
    StringBuilder sb = ScopeUtils.joinKey("https", "://", "twist.com");
    // Each non-zero id adds a "/tag/id" pair in fixed order, so zero means absent. Workspace 5 and
    // channel 7 with the rest zero give the prefix followed by "/a/5/ch/7". Negative ids are still
    // appended.
    if (workspaceId != 0) sb.append('/')
        .append("a")
        .append('/')
        .append(workspaceId);
    if (channelId != 0) sb.append('/')
        .append("ch")
        .append('/')
        .append(channelId);
    if (threadId != 0) sb.append('/')
        .append("t")
        .append('/')
        .append(threadId);
    if (commentId != 0) sb.append('/')
        .append("c")
        .append('/')
        .append(commentId);
    if (messageId != 0) sb.append('/')
        .append("msg")
        .append('/')
        .append(messageId);
    if (prevMessageId != 0) sb.append('/')
        .append("m")
        .append('/')
        .append(prevMessageId);
    return sb.toString();
  }

  public static String buildThreadUrl(long channelId, long workspaceId) {
    return buildUrl(workspaceId, channelId, 0, 0, 0, 0);
  }

  public static String buildMessageUrl(long messageId, long workspaceId) {
    return buildUrl(workspaceId, 0, 0, 0, messageId, 0);
  }

  public static String buildChannelUrl(long threadId, long channelId, long workspaceId) {
    return buildUrl(workspaceId, channelId, threadId, 0, 0, 0);
  }

  public static String buildUserUrl(long workspaceId, long userId) {
    okhttp3.HttpUrl.Builder builder = new okhttp3.HttpUrl.Builder();
    builder.scheme("https");
    builder.host("twist.com");
    builder.addPathSegment("a");
    builder.addPathSegment(String.valueOf(workspaceId));
    builder.addPathSegment("people");
    builder.addPathSegment("u");
    builder.addPathSegment(String.valueOf(userId));
    // Workspace 5 and user 9 yield the path /a/5/people/u/9 on the fixed host.
    return builder.toString();
  }

  public static boolean isTwistUrl(Uri uri) {
    String host = uri.getHost();
    // Exact, case-sensitive host match; a null host or any other subdomain gives false.
    return "twist.com".equals(host)
        || "beta.twist.com".equals(host)
        || "zallano.com".equals(host)
        || "beta.zallano.com".equals(host);
  }
}
