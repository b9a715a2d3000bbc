/*
 * Keeps string settings in a JSONObject stored as a DES-encrypted hex string at directory plus
 * fileName. The constructor loads and decrypts the file, and any failure leaves an empty object.
 * put only marks the store dirty, so changes reach disk only through flush or putAndFlush. get,
 * put and flush lock the instance, and delete removes the file but keeps the values in memory.
 */
package com.miratra;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {
	private String directory = null;
	private String fileName = null;
	private JSONObject json = null;
	private boolean dirty = false;
	private boolean fresh = true;

	public SettingsStore(String directory, String fileName) {
		this.directory = directory;
		this.fileName = fileName;

		this.load();
	}

	private void load() {
		boolean forceNew = true;
		File file = new File(this.directory+this.fileName);
		if(file.exists()) {
			// The buffer is sized in bytes; since the stored hex is ASCII, each byte is one char.
			int size = (int)file.length();
			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				char[] buffer = new char[size];
				br.read(buffer);
				br.close();
				// Read, decrypt and JSON errors all land in the catch blocks, leaving forceNew
				// true and an empty object.
				this.json = new JSONObject(DesCipher.decrypt(new String(buffer), "YOUR_DES_KEY"));
				forceNew = false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(forceNew) {
			this.json = new JSONObject();
		}
		else {
			this.fresh = false;
		}
	}

	public String get(String name) {
		
		String result = null;
		synchronized (this) {
		try {
			// getString throws JSONException for a missing name, which is turned into null.
			result = this.json.getString(name);
		} catch (JSONException e) {
			result = null;
		}
		}
		return result;
	}

	public void flush() {
		synchronized (this) {
		if(this.dirty) {
			File file = new File(this.directory+this.fileName);
			try {
				// FileWriter truncates the file, so every flush rewrites the whole object.
				file.createNewFile();
				BufferedWriter bw = new BufferedWriter(new FileWriter(file));

				String json_string = DesCipher.encrypt(this.json.toString(), "YOUR_DES_KEY");
				char[] buffer = new char[json_string.length()];
				json_string.getChars(0, json_string.length(), buffer , 0);

				bw.write(buffer);
				bw.close();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			} catch (InvalidKeyException e) {
				e.printStackTrace();
				return;
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
				return;
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
				return;
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
				return;
			} catch (BadPaddingException e) {
				e.printStackTrace();
				return;
			}
			// dirty is cleared only after a full write; every failure returns early with dirty
			// still set, so the next flush tries again.
			this.dirty = false;
		}
		}
	}

	public void put(String name, String data) {
		synchronized (this) {
		try {
			this.json.put(name, data);
			this.dirty = true;
			this.fresh = false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	}
	
	public void delete() {
		File file = new File(this.directory+this.fileName);
		if(file.exists()) {
			file.delete();
		}
	}
	
    /**
     * put and flush share one lock, which the monitor lets this thread take again, so no other put
     * can run between them.
     */
    public void putAndFlush(String key, String value) {
    	synchronized(this) {
    		this.put(key, value);
    		this.flush();
    	}
    }

}
