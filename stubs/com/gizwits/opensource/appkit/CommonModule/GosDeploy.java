// Stand-in for the Gizwits app kit's deploy settings (the app kit cannot be had here): product keys,
// app secret and button colour, read once from the app's own configuration, assets/UIConfig.json.
package com.gizwits.opensource.appkit.CommonModule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class GosDeploy {

	private static JSONObject config;

	public static void load(Context context) {
		if (config != null)
			return;
		try (InputStream in = context.getAssets().open("UIConfig.json")) {
			config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			throw new IllegalStateException("assets/UIConfig.json", e);
		}
	}

	public static List<String> setProductKeyList() {
		List<String> keys = new ArrayList<String>();
		JSONArray a = config.optJSONArray("product_key");
		for (int i = 0; i < a.length(); i++)
			keys.add(a.optString(i));
		return keys;
	}

	public static String setAppSecret() {
		return config.optString("app_secret");
	}

	public static Drawable setButtonBackgroundColor() {
		GradientDrawable d = new GradientDrawable();
		d.setColor(Color.parseColor("#" + config.optString("buttonColor")));
		return d;
	}
}
