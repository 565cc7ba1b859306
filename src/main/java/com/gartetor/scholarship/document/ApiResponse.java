/*
 * Plain holder filled by ScholarshipApi.transferDocument, which uses -1 for no readable answer.
 * message is null until set.
 */
package com.gartetor.scholarship.document;

/**
 * Answer of a service request that only reports an outcome, such as a document delivery: a status
 * (0 and 1 mean accepted) and the server's message.
 */
public class ApiResponse {

	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
