/*
 * Keeps each inserted set of values in entries, in order, and returns the given Uri with the new
 * list size as its id, so the first insert gets id 1. Queries and type lookups give null, and
 * deletes and updates report zero rows, so only inserts can be checked, through entries.
 */
package com.syvonix.cwtrainer.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's media store as a phone gives it to an app of the manifest's target SDK, which may
 * name a file by its path: it keeps each entry and hands back its Uri.
 */
public class MediaStoreHost extends ContentProvider {
	public final List<ContentValues> entries = new ArrayList<>();

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		entries.add(values);
		return ContentUris.withAppendedId(uri, entries.size());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
