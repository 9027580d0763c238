/*
 * Shows a sign-in form over MainActivity and answers the HTTP authentication request held in its
 * httpAuthHandler. onAttach keeps the activity and loads both fonts, and onCreateView inflates the
 * form and sends both buttons to onClick. onClick either passes the trimmed user name and password
 * to proceed or calls cancel, and either way the fragment removes itself. The activity's
 * httpAuthHandler must therefore be set before either button is pressed.
 */
package adil.free;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class LoginDialog extends Fragment implements View.OnClickListener {
	
	MainActivity mainActivity;
	EditText user, pass;
    TextView logInTitle, signIn, cancel;
    Typeface boldFace, typeface;

    @Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host is not a MainActivity; onClick reaches
		// the handler and hideKeyboard through this reference.
		this.mainActivity = (MainActivity) activity;
		boldFace = Typeface.createFromAsset(getActivity().getAssets(), "Quicksand-Bold.otf");
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "Quicksand-Regular.otf");
		super.onAttach(activity);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so layout parameters on the XML root are not applied.
		View view = inflater.inflate(R.layout.login_dialog, null);
		user = (EditText) view.findViewById(R.id.etUser);
		pass = (EditText) view.findViewById(R.id.etPass);
        logInTitle = (TextView) view.findViewById(R.id.tvSignIn);
        signIn = (TextView) view.findViewById(R.id.tvSign);
        cancel = (TextView) view.findViewById(R.id.tvCancelSign);

        user.setTypeface(typeface);
        pass.setTypeface(typeface);
        logInTitle.setTypeface(boldFace);
        signIn.setTypeface(boldFace);
        cancel.setTypeface(boldFace);
        
        signIn.setOnClickListener(this);
        cancel.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.tvSign:
			// Both fields are trimmed, so "  bob " is sent as "bob"; an empty field is passed on
			// as an empty string.
			String username = user.getText().toString().trim();
			String pas = pass.getText().toString().trim();
			mainActivity.httpAuthHandler.proceed(username, pas);
			mainActivity.hideKeyboard();
			// The removal is committed to run later, after the handler has already been answered.
			getFragmentManager().beginTransaction().remove(this).commit();
			break;
		case R.id.tvCancelSign:
			// Cancel removes the form first and then tells the handler to give up the request.
			getFragmentManager().beginTransaction().remove(this).commit();
			mainActivity.httpAuthHandler.cancel();
			break;
		default:
			break;
		}
	}
}
