/*
 * Exit confirmation shown as a plain fragment. Yes hands control to the activity's end(). No
 * removes this fragment with a fade and leaves the activity running.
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
import android.widget.Button;
import android.widget.TextView;

public class ExitFragment extends Fragment implements View.OnClickListener{

    MainActivity ma;
    Button yes,no;
    TextView confirm;

    Typeface typeface;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ma=(MainActivity)activity;

        // The font is loaded in onAttach so that it is ready before onCreateView applies it to all
        // three views.
        typeface=Typeface.createFromAsset(ma.getAssets(),"Quicksand-Bold.otf");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.exit_dialog,container,false);

        yes=(Button)view.findViewById(R.id.buttonYes);
        no=(Button)view.findViewById(R.id.buttonNo);

        yes.setOnClickListener(this);
        no.setOnClickListener(this);

        confirm=(TextView)view.findViewById(R.id.tvConfirm);

        yes.setTypeface(typeface);
        no.setTypeface(typeface);
        confirm.setTypeface(typeface);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.buttonYes:

                // No transaction is made here. Closing on Yes is left entirely to ma.end().
                ma.end();
                break;
            case R.id.buttonNo:

                // Only enter and exit animations are given, because the removal is not added to
                // the back stack and needs no pop animations.
                getActivity().getFragmentManager().beginTransaction().setCustomAnimations(R.anim.new_fade_in,R.anim.new_fade_out).remove(this).commit();
                break;

        }
    }
}
