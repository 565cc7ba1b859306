/*
 * Callbacks for each kind of catalog entry a row can hold. OpdsCatalogAdapter.dispatchAction calls
 * exactly one of them per row map.
 */
package com.gartetor.opds;

//库目录、书籍目录
public interface ItemActionListener {
	void onEmpty();
	void onBind(com.elnoren.util.CatalogEntry item);
	void onBook(com.elnoren.util.CatalogEntry book);
	void onLogin(com.elnoren.util.CatalogEntry item);
	void onLogout(com.elnoren.util.CatalogEntry item);
	void onRegister(com.elnoren.util.CatalogEntry item);
}
