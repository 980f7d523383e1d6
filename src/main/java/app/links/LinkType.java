/*
 * Lists the two link kinds, WebViewLink and DownloadLink.
 */
package app.links;

public enum LinkType {
	WebViewLink,
	DownloadLink
}
