// Stand-in for the JPush SDK type of this name (the push service cannot be had here).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
