/*
 * A caller sets the catalogue url, the login and the connect handler, then loads pages with
 * load(link), which records the page as path, fetches it through open and parses it with
 * load(stream, firstPage). Each parse fills a fresh entry list and next link that replace the
 * previous page's; the first page since creation or release also sets the title, summary, icon and
 * search url. Relative links resolve against path, falling back to catalogUrl. getSearchTemplate
 * turns the search url into a keyword template and caches it.
 */
package com.gartetor.helper;

import android.os.Handler;
import android.util.Base64;
import android.util.Xml;

import com.elnoren.util.CatalogEntry;
import com.elnoren.util.ResourceFilter;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an OPDS site: fetches its Atom catalogue pages (with the site's login, if any), parses
 * their entries, the next-page link, and on the first page the site's summary, icon and search
 * link, and finds the site's search template. A page that asks for a login is reported to the
 * connect handler as message 1 (a map with "message" and "path"); a failed connection as
 * message 2.
 */
public class OpdsFeed implements CatalogReader {

	private static final String ATOM_TYPE = "application/atom+xml";

	/**
	 * The starting page; its host is the only one that receives the login, and it is the base for
	 * links when no page has been set.
	 */
	private String catalogUrl;
	/**
	 * Set by setUrl before each fetch and used as the base for relative links.
	 */
	private String path;
	private String searchUrl;
	/**
	 * Cache for getSearchTemplate; cleared whenever the search url changes.
	 */
	private String searchTemplate;
	private String username;
	private String password;
	private Handler connectHandler;

	private List<CatalogEntry> entries;
	/**
	 * Null until a first page is parsed and again after release; load(link) uses this to decide
	 * whether a page is the first.
	 */
	private String title;
	private String summary;
	private ResourceFilter icon;
	private ResourceFilter nextLink;

	public void setCatalogUrl(String catalogUrl) {
		this.catalogUrl = catalogUrl;
	}

	/**
	 * The site's address: the catalogue it was opened with.
	 */
	public String getSiteUrl() {
		return catalogUrl;
	}

	/**
	 * The first page of the site.
	 */
	public String getInitPath() {
		return catalogUrl;
	}

	/**
	 * The page loaded last.
	 */
	public String getPath() {
		return path;
	}

	@Override
	public void setUrl(String url) {
		this.path = url;
	}

	public String getSearchUrl() {
		return searchUrl;
	}

	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
		this.searchTemplate = null;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setConnectHandler(Handler connectHandler) {
		this.connectHandler = connectHandler;
	}

	public String getSummary() {
		return summary;
	}

	public ResourceFilter getIcon() {
		return icon;
	}

	public ResourceFilter getNextLink() {
		return nextLink;
	}

	public void setNextLink(ResourceFilter nextLink) {
		this.nextLink = nextLink;
	}

	@Override
	public Object getCatalog() {
		return title;
	}

	@Override
	public List<CatalogEntry> getEntries() {
		// Before any load, or after release, a new empty list is returned each time and is not
		// stored.
		return entries == null ? new ArrayList<CatalogEntry>() : entries;
	}

	/**
	 * GETs url with the site's login. Returns the body, or null when the site asks for a login
	 * (message 1 to the connect handler) or the connection fails (message 2).
	 */
	@Override
	public InputStream open(String url) {
		try {
			URL target = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) target.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// The login goes only to the catalogue's own site, as sameSite decides.
			if (username != null && password != null && sameSite(target)) {
				// Basic authentication: "user:password" encoded as UTF-8, then Base64 on one line.
				String credentials = username + ":" + password;
				conn.setRequestProperty("Authorization", "Basic "
						+ Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
			}
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
				Map<String, String> info = new HashMap<String, String>();
				// The challenge header becomes the message; a missing header gives "".
				String realm = conn.getHeaderField("WWW-Authenticate");
				info.put("message", realm == null ? "" : realm);
				info.put("path", url);
				send(1, info);
				conn.disconnect();
				return null;
			}
			if (status != HttpURLConnection.HTTP_OK) {
				send(2, null);
				conn.disconnect();
				return null;
			}
			// The connection is not disconnected here; the caller owns the stream and must close
			// it, as load does.
			return conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			send(2, null);
			return null;
		}
	}

	private boolean sameSite(URL target) {
		try {
			URL site = new URL(catalogUrl);
			return target.getHost().equalsIgnoreCase(site.getHost())
					&& (target.getProtocol().equals(site.getProtocol()) || "https".equals(target.getProtocol()));
		} catch (Exception e) {
			return false;
		}
	}

	private void send(int what, Object obj) {
		if (connectHandler != null) {
			connectHandler.obtainMessage(what, obj).sendToTarget();
		}
	}

	/**
	 * Parses one catalogue page from in and closes it. The entries and the next-page link replace
	 * the previous page's. On the first page of a site (firstPage) the site's title, summary, icon
	 * and search link are taken too.
	 */
	@Override
	public void load(InputStream in, boolean firstPage) {
		// Built locally and assigned at the end even after a parse error, so a broken page keeps
		// the entries read before the error.
		List<CatalogEntry> list = new ArrayList<CatalogEntry>();
		ResourceFilter next = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			// With namespaces off, names keep prefixes such as "atom:", which localName strips.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			CatalogEntry entry = null;
			String feedTitle = null;
			String feedSummary = null;
			String feedIcon = null;
			String feedSearch = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = localName(parser.getName());
					if (name.equals("entry")) {
						entry = new CatalogEntry();
					} else if (name.equals("link")) {
						// Links resolve against path, so the page's own address must be set before
						// parsing.
						String href = resolve(parser.getAttributeValue(null, "href"));
						String type = parser.getAttributeValue(null, "type");
						String rel = parser.getAttributeValue(null, "rel");
						ResourceFilter link = new ResourceFilter(href, type == null ? "" : type, rel);
						// A link inside an entry belongs to that entry; outside entries only
						// "next" and "search" links are kept.
						if (entry != null) {
							addEntryLink(entry, link, rel);
						} else if ("next".equals(rel)) {
							next = link;
						} else if ("search".equals(rel)) {
							feedSearch = href;
						}
					} else if (entry != null) {
						if (name.equals("title")) {
							entry.setTitle(text(parser));
						} else if (name.equals("name") && entry.getAuthor() == null) {
							entry.setAuthor(text(parser));
						} else if (name.equals("summary") || name.equals("content")) {
							// Whichever of summary or content comes first wins; innerText keeps
							// the text of embedded markup.
							if (entry.getSummary() == null) {
								entry.setSummary(innerText(parser));
							}
						} else if (name.equals("publisher")) {
							entry.setPublisher(text(parser));
						} else if (name.equals("subject")) {
							entry.setSubject(text(parser));
						}
					} else if (name.equals("title")) {
						feedTitle = text(parser);
					} else if (name.equals("subtitle")) {
						feedSummary = text(parser);
					} else if (name.equals("icon")) {
						feedIcon = resolve(text(parser));
					}
				} else if (event == XmlPullParser.END_TAG && entry != null
						&& localName(parser.getName()).equals("entry")) {
					// A book is opened through its acquisition link, a sub-catalogue through its own link.
					if (entry.getAcquisitionLink() != null) {
						entry.setLink(entry.getAcquisitionLink());
					} else {
						entry.setAcquisitionLink(entry.getLink());
					}
					// An entry is added only at its end tag, so one cut off by the end of the
					// document is dropped.
					list.add(entry);
					entry = null;
				}
				event = parser.next();
			}
			if (firstPage) {
				// An empty string rather than null, so getCatalog reports a loaded catalogue even
				// for an untitled feed.
				title = feedTitle == null ? "" : feedTitle;
				summary = feedSummary;
				icon = feedIcon == null ? null : new ResourceFilter(feedIcon, "", "icon");
				if (feedSearch != null) {
					setSearchUrl(feedSearch);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		// Replaced on every call, so a failed parse leaves an empty or partial page rather than
		// the old one.
		entries = list;
		nextLink = next;
	}

	/**
	 * Loads the page the link points to.
	 */
	public void load(ResourceFilter link) {
		if (link == null || link.getHref() == null) {
			return;
		}
		// Set before fetching so relative links on this page resolve against its own address.
		setUrl(link.getHref());
		InputStream in = open(link.getHref());
		if (in != null) {
			// firstPage is true only while no page has been parsed since creation or release; when
			// open fails the previous page stays loaded.
			load(in, getCatalog() == null);
		}
	}

	/**
	 * Fetches the site's first page and returns its search link, or null when it has none or
	 * can't be read.
	 */
	public String requestSearchUrl() {
		String url = catalogUrl;
		InputStream in = open(url);
		if (in == null) {
			return null;
		}
		String found = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT && found == null) {
				// Parsing stops at the first entry, so only a search link in the feed header
				// before the entries is found.
				if (event == XmlPullParser.START_TAG && localName(parser.getName()).equals("entry")) {
					break;
				}
				if (event == XmlPullParser.START_TAG && localName(parser.getName()).equals("link")
						&& "search".equals(parser.getAttributeValue(null, "rel"))) {
					found = resolve(parser.getAttributeValue(null, "href"));
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return found;
	}

	/**
	 * The search address with "{searchTerms}" where the keywords go: the search link itself when it
	 * has the placeholder, else the Atom template of the OpenSearch description it points to.
	 * Null when there is none.
	 */
	public String getSearchTemplate() {
		// A cached template is returned at once; without a search url there is nothing to look up.
		if (searchTemplate != null || searchUrl == null) {
			return searchTemplate;
		}
		if (searchUrl.contains("{searchTerms}")) {
			searchTemplate = searchUrl;
			return searchTemplate;
		}
		InputStream in = open(searchUrl);
		if (in == null) {
			// A failed fetch is not cached, so the next call tries again.
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && localName(parser.getName()).equals("Url")) {
					String type = parser.getAttributeValue(null, "type");
					String template = parser.getAttributeValue(null, "template");
					// An Atom-typed or untyped template replaces any earlier one, and another type
					// is taken only while nothing is set. Example: an html Url followed by an Atom
					// Url gives the Atom template; Atom then html keeps Atom.
					if (template != null && (type == null || type.contains(ATOM_TYPE) || searchTemplate == null)) {
						searchTemplate = resolve(template);
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		// Null when no usable Url was found, and then a later call fetches again.
		return searchTemplate;
	}

	/**
	 * Forgets the loaded page.
	 */
	public void release() {
		// Setting title back to null makes the next load(link) a first page again; summary, icon
		// and the search url are kept.
		entries = null;
		nextLink = null;
		title = null;
	}

	/**
	 * Acquisition links are the book, image and thumbnail links its cover; the first other link is
	 * the entry's own link.
	 */
	private static void addEntryLink(CatalogEntry entry, ResourceFilter link, String rel) {
		// A rel containing "acquisition" keeps its first link; one ending in "image" or "cover" is
		// the cover and overrides a thumbnail; one ending in "image/thumbnail" is used only while
		// there is no cover; any other link, with or without a rel, becomes the entry's link if it
		// is the first.
		if (rel != null && rel.contains("acquisition")) {
			if (entry.getAcquisitionLink() == null) {
				entry.setAcquisitionLink(link);
			}
		} else if (rel != null && (rel.endsWith("image") || rel.endsWith("cover"))) {
			entry.setCoverLink(link);
		} else if (rel != null && rel.contains("thumbnail")) {
			if (entry.getCoverLink() == null) {
				entry.setCoverLink(link);
			}
		} else if (entry.getLink() == null) {
			entry.setLink(link);
		}
	}

	/**
	 * An address relative to the page loaded last, made absolute.
	 */
	private String resolve(String href) {
		if (href == null) {
			return null;
		}
		try {
			String base = path != null ? path : catalogUrl;
			return base == null ? href : new URL(new URL(base), href).toString();
		} catch (Exception e) {
			return href;
		}
	}

	private static String localName(String name) {
		int colon = name.indexOf(':');
		return colon < 0 ? name : name.substring(colon + 1);
	}

	private static String text(XmlPullParser parser) throws Exception {
		// nextText throws when the element has child elements; in load that ends the parse and
		// keeps the entries read so far.
		String text = parser.nextText();
		return text == null ? null : text.trim();
	}

	private static String innerText(XmlPullParser parser) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Depth starts at 1 for the element just opened, and reaching 0 means its own end tag was
		// read. Example: "<p>Hi <b>there</b></p>" gives "Hi there".
		int depth = 1;
		while (depth > 0) {
			int ev = parser.next();
			if (ev == XmlPullParser.START_TAG) {
				depth++;
			} else if (ev == XmlPullParser.END_TAG) {
				depth--;
			} else if (ev == XmlPullParser.TEXT) {
				sb.append(parser.getText());
			} else if (ev == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		return sb.toString().trim();
	}
}
