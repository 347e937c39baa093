/*
 * Shows the results of a GeocodeResponse one at a time, lets the user step through them with
 * previous and next buttons, and lets them pick one. selectedIndex is the shared state: the
 * buttons change it, then updateButtons sets which buttons are enabled and updateAddressText shows
 * that result's formatted address. Picking a result passes it to the Listener and dismisses the
 * dialog, while cancelling calls onCancel2 instead. All setup, including show(), happens in the
 * constructor, so callers only construct it.
 */
package com.obrora.geocoder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brinedor.locker.R;

public class AddressSelectorDialog extends Dialog
{
    // -----------------------------------------------------------------------------------------------------------------
    // Public classes
    public interface Listener
    {
        public void onAddressSelected(GeocodeResult address);
        public void onError(String errorMessage);
        public void onCancel2();
    }


    // -----------------------------------------------------------------------------------------------------------------
    // Member Variables
    private GeocodeResponse response = new GeocodeResponse();
    private final TextView addressText;
    private final Button prevButton;
    private final Button nextButton;
    private final Button selectButton;
    private final Listener listener;
    /**
     * Index into the response's results of the result on screen; the constructor sets it to 0
     * before any UI update runs.
     */
    private int selectedIndex = -1;
    
    
    
    public AddressSelectorDialog(final Context context, final GeocodeResponse response,final Listener listener)
    {
        super(context,R.style.ThemeDialogTranslucent);
        Display disp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();

        // Push the dialog to the bottom of the screen
        wmlp.y = Math.max(disp.getWidth(), disp.getHeight());

        // Both fields must be set before updateButtons and updateAddressText run, because both
        // read them.
        this.response = response;
        this.listener = listener;
        // With an empty response, the first updateAddressText call fails here: getResult(0) throws
        // IndexOutOfBoundsException.
        this.selectedIndex = 0;

        // Inflate UI
        final View view = getLayoutInflater().inflate(R.layout.address_selector, null);

        // Fetch UI
        this.prevButton = (Button) view.findViewById(R.id.prev_button);
        this.nextButton = (Button) view.findViewById(R.id.next_button);
        this.selectButton = (Button) view.findViewById(R.id.select_button);
        this.addressText = (TextView) view.findViewById(R.id.current_address_text_view);

        // Start updating UI
        updateButtons();
        // Listeners, content and show() are set up only when the first address text was shown.
        // Because selectedIndex is already 0, that is the branch taken.
        if (updateAddressText())
        {
            // Set onClickListeners
            this.prevButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // There is no bounds check here; the code relies on updateButtons having
                    // disabled prev at index 0.
                    AddressSelectorDialog.this.selectedIndex--;
                    updateButtons();
                    updateAddressText();
                }
            });
            this.nextButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // The code relies on updateButtons having disabled next at the last index, so
                    // the index stays below getResultCount.
                    AddressSelectorDialog.this.selectedIndex++;
                    updateButtons();
                    updateAddressText();
                }
            });
            this.selectButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // Hands over the result on screen and then closes the dialog. dismiss() does
                    // not fire the cancel listener, so onCancel2 is not called on this path.
                    AddressSelectorDialog.this.listener
                            .onAddressSelected(AddressSelectorDialog.this.response.getResult(AddressSelectorDialog.this.selectedIndex));
                    AddressSelectorDialog.this.dismiss();
                }
            });

            // Assign UI to the Dialog
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view);
            // Runs when the dialog is cancelled, for example with the back key.
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AddressSelectorDialog.this.listener.onCancel2();
                }
            });
            show();
        }
    }


    

    // -----------------------------------------------------------------------------------------------------------------
    // Utility Methods
    private boolean updateAddressText()
    {
        // Returns true only when an index is set and its address was shown. When selectedIndex is
        // -1, it sends a generic error to the listener instead.
        boolean success = false;
        if (this.selectedIndex != -1)
        {
            // getFormattedAddress returns the localized address when the result is in localized
            // mode.
            AddressSelectorDialog.this.addressText.setText(this.response.getResult(this.selectedIndex).getFormattedAddress());
            success = true;
        }
        else
        {
            this.listener.onError("Oops. We had crashed.");
        }
        return success;
    }

    private void updateButtons()
    {
        // Example with 3 results: at index 0 prev is off and next is on; at 1 both are on; at 2
        // next is off and prev is on. The single-result check comes first because index 0 is then
        // also the last index, and both buttons must be off.
        if (this.response.getResultCount() == 1)
        {
            this.prevButton.setEnabled(false);
            this.nextButton.setEnabled(false);
        }
        else if (this.selectedIndex == 0)
        {
            this.prevButton.setEnabled(false);
            this.nextButton.setEnabled(true);
        }
        else if (this.selectedIndex == this.response.getResultCount() - 1)
        {
            this.nextButton.setEnabled(false);
            this.prevButton.setEnabled(true);
        }
        else
        {
            this.prevButton.setEnabled(true);
            this.nextButton.setEnabled(true);
        }
    }
}
