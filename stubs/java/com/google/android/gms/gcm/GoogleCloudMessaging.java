/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of Google Play services, whose push
 * server cannot be reached. Only the members the app calls: it tells message types apart and makes
 * registration ids itself.
 */
package com.google.android.gms.gcm;

import java.io.IOException;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;

/**
 * Client of the push service.
 */
public class GoogleCloudMessaging {

	/** Type of an ordinary push message. */
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	/** Type of a notice that an upstream message could not be sent. */
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	/** Type of a notice that the server deleted pending messages. */
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

	/** Intent extra that holds the message type. */
	private static final String EXTRA_MESSAGE_TYPE = "message_type";

	/** Kept for the process, so every registration in one run gets the same id. */
	private static final String PROCESS_TOKEN = UUID.randomUUID().toString();

	private static GoogleCloudMessaging sInstance;

	private final String mPackageName;

	private GoogleCloudMessaging(Context context) {
		mPackageName = context == null ? "" : context.getPackageName();
	}

	/**
	 * @return the instance of this process, made on the first call
	 */
	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging(context);
		}
		return sInstance;
	}

	/**
	 * @return the intent's "message_type" extra, or {@link #MESSAGE_TYPE_MESSAGE} when it has none
	 *         (ordinary messages carry no type)
	 */
	public String getMessageType(Intent intent) {
		String type = intent == null ? null : intent.getStringExtra(EXTRA_MESSAGE_TYPE);
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}

	/**
	 * Registers the app for messages from the given senders. The stand-in makes the id itself
	 * from the package name, the sender ids and a token kept for the process.
	 *
	 * @return the registration id
	 * @throws IOException when no sender id, or an empty one, is given
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("MISSING_SENDER_ID");
		}
		StringBuilder senders = new StringBuilder();
		for (String senderId : senderIds) {
			if (senderId == null || senderId.length() == 0) {
				throw new IOException("MISSING_SENDER_ID");
			}
			if (senders.length() > 0) {
				senders.append(',');
			}
			senders.append(senderId);
		}
		// Built locally with no network call, unlike Play services, whose register asks Google's
		// servers for the id and may fail.
		return "APA91-" + mPackageName + "-" + senders + "-" + PROCESS_TOKEN;
	}
}
