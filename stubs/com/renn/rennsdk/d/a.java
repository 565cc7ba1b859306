// Stand-in for the renren sharing SDK (com.renn.rennsdk), which no Maven registry serves.
package com.renn.rennsdk.d;

/**
 * The parameters of one share: a() the text, b() the title, c() the link, d() the image url, e()
 * the description and f() the source link.
 */
public class a {

	public String text;
	public String title;
	public String url;
	public String imageUrl;
	public String description;
	public String sourceUrl;

	public void a(String text) {
		this.text = text;
	}

	public void b(String title) {
		this.title = title;
	}

	public void c(String url) {
		this.url = url;
	}

	public void d(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void e(String description) {
		this.description = description;
	}

	public void f(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}
}
