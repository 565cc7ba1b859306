package com.gartetor.opds;

//库目录、书籍目录
public interface ItemActionListener {
	/**
	 * One callback per entry kind. dispatchAction calls exactly one of them per row.
	 */
	void onEmpty();
	void onBind(com.elnoren.util.OpdsEntry item);
	void onBook(com.elnoren.util.OpdsEntry book);
	void onLogin(com.elnoren.util.OpdsEntry item);
	void onLogout(com.elnoren.util.OpdsEntry item);
	void onRegister(com.elnoren.util.OpdsEntry item);
}
