package com.galsaren.app.devilpage.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.galsaren.app.devilpage.R;

public class UpdatingDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // With a null parent, the root layout_ attributes of the layout are ignored, and the
        // dialog decides how large the view is.
        alertDialogBuilder.setView(getActivity().getLayoutInflater().inflate(R.layout.update_dialog_fragment, null));

        // Create the AlertDialog object and return it
        return alertDialogBuilder.create();
    }
}
