// Replacement for android-query's AQuery (com.googlecode.android-query 0.25.9, the served jar).
// The served AQuery lacks textColorId(int), which the app calls; this class takes the jar's
// AQuery's place with the same constructors over the jar's AbstractAQuery, so every other member
// is the served library's, and adds textColorId.
package com.androidquery;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AQuery extends AbstractAQuery<AQuery> {

	public AQuery(Activity act) {
		super(act);
	}

	public AQuery(View view) {
		super(view);
		// The jar's AbstractAQuery leaves its cache policy null until id(...) resets it, so
		// new AQuery(imageView).image(url) would fail; reset() sets the default policy.
		reset();
	}

	public AQuery(Context context) {
		super(context);
	}

	public AQuery(Activity act, View root) {
		super(act, root);
	}

	/** Sets the text colour of the current TextView from a colour resource. */
	public AQuery textColorId(int id) {
		return textColor(getContext().getColor(id));
	}
}
