/*
 * Builds a framed photo composite. The user picks a gallery image, lays a frame picture over it,
 * tints the photo, adds image stickers and text stickers, then saves the result as a JPEG and
 * opens ShareActivity. onCreate binds the views at once but defers adapter and listener setup by
 * 500 ms, so the buttons do nothing until that runnable runs. Every sticker is added to both
 * mainRelativeLayout and mViews, and mCurrentView points at the one showing its edit border.
 * removeBorder clears that border before any capture, so it never appears in the saved image. The
 * static url and finaleditedbitmap keep the saved result after this screen finishes.
 */
package elberex.photo.frame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import elberex.photo.frame.Adapter.BgAdapter;
import elberex.photo.frame.Adapter.ColorAdapter;
import elberex.photo.frame.Adapter.FilterAdapter;
import elberex.photo.frame.Adapter.FontAdapter;
import elberex.photo.frame.Adapter.StickerAdapter;
import elberex.photo.frame.Adapter.textBgAdapter;
import elberex.photo.frame.Cclass.MultiTouchListener;
import elberex.photo.frame.Cclass.MySticker;
import elberex.photo.frame.Common.NetworkConfige;
import elberex.photo.frame.Common.PreferenceUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FinalEdit extends AppCompatActivity {


    /**
     * Path of the last file written by saveImage. It is static, so it outlives this activity after
     * the save click calls finish.
     */
    public static String url;
    /**
     * finaleditedbitmap holds the composite rendered from mainRelativeLayout on the last save
     * click.
     */
    public static Bitmap frambitmap, finaleditedbitmap;
    /**
     * Request code for the gallery pick. onActivityResult acts only when this value comes back
     * with RESULT_OK.
     */
    private static int RESULT_LOAD = 100;
    public static boolean fromedit;

    public static Boolean isIner = true;
    /**
     * Set to true by the done click each time a text sticker is created.
     */
    public static boolean isfortext = false;
    /**
     * Asset-relative font paths filled by loadFont, each prefixed with "font/". The index matches
     * the font grid position, so a grid click can load the path directly.
     */
    public static String[] fontarr;
    /**
     * Both arrays stay null until getAllColors fills them: filtercolor from R.array.rainbow and
     * textcolorarr from R.array.textcolorarr. The adapters created afterwards read them by
     * position.
     */
    public int filtercolor[], textcolorarr[];
    /**
     * True means the next shadow click turns the text shadow on. The click handler flips it each
     * time.
     */
    boolean shadowOn = true;
    /**
     * Text alpha copied from editText at the done click and applied to the text sticker created
     * from it. The editor alpha is reset right after that copy.
     */
    float textAlpha = 1.0f;
    /**
     * Sticker image per list row. The click handler indexes this array with the list position, so
     * the order must match what StickerAdapter shows.
     */
    int stickerDrawables[] = {

            R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4,
            R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8,
            R.drawable.s9, R.drawable.s10, R.drawable.s11, R.drawable.s12,
            R.drawable.s13, R.drawable.s14, R.drawable.s15, R.drawable.s16,
            R.drawable.s17, R.drawable.s18, R.drawable.s19, R.drawable.s20,
            R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24,
            R.drawable.s25, R.drawable.s26};
    /**
     * Thumbnails shown in bgHLV. A click at position i shows frameDrawables[i], so this array and
     * frameDrawables are parallel and both hold 21 entries.
     */
    int bgThumbs[] = {
            R.drawable.dp_1_thumb, R.drawable.dp_2_thumb,
            R.drawable.dp_3_thumb, R.drawable.dp_4_thumb, R.drawable.dp_5_thumb,
            R.drawable.dp_6_thumb, R.drawable.dp_7_thumb, R.drawable.dp_8_thumb,
            R.drawable.dp_9_thumb, R.drawable.dp_10_thumb, R.drawable.dp_11_thumb,
            R.drawable.dp_12_thumb, R.drawable.dp_13_thumb, R.drawable.dp_14_thumb,
            R.drawable.dp_15_thumb, R.drawable.dp_16_thumb, R.drawable.dp_17_thumb,
            R.drawable.dp_18_thumb, R.drawable.dp_19_thumb, R.drawable.dp_20_thumb,
            R.drawable.dp_21_thumb
    };
    /**
     * Full frame images drawn over the photo, one for each thumbnail in bgThumbs at the same
     * index.
     */
    int frameDrawables[] = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4,
            R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8,
            R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12,
            R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.f16,
            R.drawable.f17, R.drawable.f18, R.drawable.f19, R.drawable.f20,
            R.drawable.f21};
    LinearLayout changeImageLayout, frameLayout;
    ImageView frameImage, ourImage, backButton;
    LinearLayout editTextLayout;
    int fontIndex;
    String img_Decodable_Str, intersialtypeid;
    ImageView saveButton, doneButton;
    LinearLayout textFontLayout, textColorLayout, textBgLayout, textOpacityLayout;
    LinearLayout mainTextLayout;
    SeekBar seekOpacity;
    LinearLayout textColorButton, textShadowButton, textBgButton, textOpacityButton;
    RelativeLayout mainRelativeLayout;
    RelativeLayout spareRelativeLayout;
    LinearLayout textLayout;
    boolean fontChosen;
    EditText editText;
    MySticker mCurrentView;
    LinearLayout textDemoLayout;
    NetworkConfige networkConfige;
    PreferenceUtility preferenceUtility;
    InterstitialAd mInterstitialAd;
    LinearLayout stickerLayout, filterLayout;
    ListView filtertv, stickerlv, bgHLV;
    Animation fadeInAnim, fadeOutAnim;
    ImageView closeButton;
    LinearLayout spareLayout;
    ImageView shadowIcon;
    GridView fontGrid, colorGrid, bgGrid;
    /**
     * Stickers in stacking order, with the last entry drawn on top. Each delete removes the
     * sticker from this list and from mainRelativeLayout together, so the two stay in step.
     */
    private ArrayList<View> mViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_edit);

        // Hides the status bar so the editing area gets the whole screen height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferenceUtility = new PreferenceUtility(this);
        networkConfige = new NetworkConfige(this);
        doneButton = (ImageView) findViewById(R.id.done);
        changeImageLayout = (LinearLayout) findViewById(R.id.changeimage);
        frameLayout = (LinearLayout) findViewById(R.id.feameLL);
        backButton = (ImageView) findViewById(R.id.back);
        ourImage = (ImageView) findViewById(R.id.ourimage);
        // Touch handling for the picked photo is delegated to MultiTouchListener, independent of
        // the frame view above it.
        ourImage.setOnTouchListener(new MultiTouchListener());
        frameImage = (ImageView) findViewById(R.id.framimg);
        bgHLV = (ListView) findViewById(R.id.bgHLV);
        closeButton = (ImageView) findViewById(R.id.close);
        saveButton = (ImageView) findViewById(R.id.save);
        mainRelativeLayout = (RelativeLayout) findViewById(R.id.mainRL);
        filterLayout = (LinearLayout) findViewById(R.id.filterLL);
        stickerLayout = (LinearLayout) findViewById(R.id.stickerLL);
        textLayout = (LinearLayout) findViewById(R.id.textLL);
        textDemoLayout = (LinearLayout) findViewById(R.id.TextDemo);
        filtertv = (ListView) findViewById(R.id.filtertv);
        stickerlv = (ListView) findViewById(R.id.stickerlv);

        seekOpacity = (SeekBar) findViewById(R.id.seek_opacity);

        fontGrid = (GridView) findViewById(R.id.fontGV);
        colorGrid = (GridView) findViewById(R.id.colorGV);
        bgGrid = (GridView) findViewById(R.id.bgGV);

        editText = (EditText) findViewById(R.id.edittext);


        mainTextLayout = (LinearLayout) findViewById(R.id.maintextLL);
        editTextLayout = (LinearLayout) findViewById(R.id.edittextLL);
        textFontLayout = (LinearLayout) findViewById(R.id.textfontLL);
        textColorLayout = (LinearLayout) findViewById(R.id.textcolorLL);
        textBgLayout = (LinearLayout) findViewById(R.id.textbgLL);
        textOpacityLayout = (LinearLayout) findViewById(R.id.textopacityLL);

        textColorButton = (LinearLayout) findViewById(R.id.text_color);
        textShadowButton = (LinearLayout) findViewById(R.id.text_shadow);
        textBgButton = (LinearLayout) findViewById(R.id.text_bg);
        textOpacityButton = (LinearLayout) findViewById(R.id.text_opacity);
        shadowIcon = (ImageView) findViewById(R.id.ic_shadow);

        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        // Adapter and listener setup runs on the main thread 500 ms after onCreate. getAllColors
        // must come before FilterAdapterfun, loadcolor and loadBgcolor, because those pass
        // filtercolor and textcolorarr to their adapters; swapping the order would hand the
        // adapters null arrays. An exception in any step skips every later step, so a throw in
        // loadcolor would leave fonts, filters, stickers and the opacity bar unwired.
        Runnable mRunnable = new Runnable() {

            @Override
            public void run() {

                try {
                    FrameAdapterfun();
                    clickhandle();

                    getAllColors();
                    loadcolor();
                    loadFont();
                    loadBgcolor();

                    FilterAdapterfun();
                    StickerAdapterfun();
                    textbindview();
                    SeekEditfun();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Handler().postDelayed(mRunnable, 500);
    }


    @Override
    public void onResume() {

        super.onResume();


    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size, so the view must already be
     * laid out, because Bitmap.createBitmap rejects a zero width or height. The cost is four bytes
     * per pixel: a 1080 by 1350 view takes 5,832,000 bytes. The save click uses it for the whole
     * composite, the done click for the text field, and a text sticker's onTop for that sticker.
     */
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw a transparent background on the canvas
            canvas.drawColor(Color.TRANSPARENT);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }


    /**
     * Handles only the gallery pick. A cancelled pick, a missing intent or any other request code
     * shows the pick-first toast. Any exception while reading the path or decoding the file shows
     * the generic failure toast, and the photo stays unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == RESULT_LOAD && resultCode == RESULT_OK && null != data) {
                Uri selectedImage = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();


                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // The query asks for one column, the MediaStore DATA file path, and reads it
                    // from the first row. The cursor is closed in finally even if reading throws.
                    img_Decodable_Str = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }


                // Decodes the file at full size. If decoding fails, decodeFile returns null and
                // the ImageView is cleared.
                ourImage.setImageBitmap(BitmapFactory.decodeFile(img_Decodable_Str));

            } else {
                Toast.makeText(this, "Hey pick your image first",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went embrassing", Toast.LENGTH_LONG)
                    .show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Wires the frame picker. Each thumbnail click replaces the overlay image with the frame at
     * the same index, and only one frame is shown at a time.
     */
    private void FrameAdapterfun() {


        bgHLV.setAdapter(new BgAdapter(this, bgThumbs));
        bgHLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                frameImage.setImageResource(frameDrawables[position]);
            }
        });

    }

    /**
     * Each click adds a new sticker, so picking the same row twice gives two independent copies.
     */
    private void StickerAdapterfun() {
        stickerlv.setAdapter(new StickerAdapter(this, stickerDrawables));
        stickerlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                addStickerViewNew(stickerDrawables[position]);
            }
        });
    }

    /**
     * ImageView.setColorFilter with a plain color tints the photo in SRC_ATOP mode. The tint is
     * part of the view's drawing, so getBitmapFromView captures it at save time.
     */
    private void FilterAdapterfun() {
        filtertv.setAdapter(new FilterAdapter(this, filtercolor));
        filtertv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ourImage.setColorFilter(filtercolor[position]);
            }
        });
    }

    /**
     * Wires the toolbar, the editor buttons and the three bottom panels. It runs from the delayed
     * runnable, so none of these respond during the first 500 ms.
     */
    private void clickhandle() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Discards the typed text and resets the editor to its defaults: empty text, full opacity,
        // transparent background and black text. The toolbar goes back to back and save. No
        // sticker is created.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                textDemoLayout.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
                hideKeyboard(FinalEdit.this);
                editText.setText("");
                editText.clearFocus();
                editText.setAlpha(255);
                seekOpacity.setProgress(255);
                editText.setBackgroundColor(Color.TRANSPARENT);
                editText.setTextColor(Color.BLACK);
                textDemoLayout.startAnimation(fadeOutAnim);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected sticker's edit border is cleared first, so it is not drawn into the
                // captured bitmap.
                removeBorder();
                finaleditedbitmap = getBitmapFromView(mainRelativeLayout);
                // Moves on to ShareActivity only when the JPEG was written. On failure the user
                // stays here and can try again.
                if (saveImage(finaleditedbitmap)) {
                    startActivity(new Intent(FinalEdit.this, ShareActivity.class));
                    finish();
                }

            }
        });
        // Turns the current text field into a bitmap sticker, then resets the editor the same way
        // the close button does. The cursor is hidden just for the capture, so the caret is not
        // drawn into the sticker bitmap.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(FinalEdit.this);
                isfortext = true;
                // This must run before setAlpha further down resets the field. The alpha reaches
                // the new sticker through textAlpha and not through the captured pixels.
                textAlpha = editText.getAlpha();
                editText.setCursorVisible(false);
                addStickerViewNewBitmap(getBitmapFromView(editText));
                editText.setCursorVisible(true);
                backButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                textDemoLayout.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
                editText.setText("");
                editText.clearFocus();
                editText.setAlpha(255);
                seekOpacity.setProgress(255);
                editText.setBackgroundColor(Color.TRANSPARENT);
                editText.setTextColor(Color.BLACK);
                editText.setHintTextColor(Color.BLACK);
                textDemoLayout.startAnimation(fadeOutAnim);
            }
        });
        // Clears the current sticker's border on any touch of the frame. It returns false, so this
        // listener does not consume the event.
        frameImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeBorder();

                return false;
            }
        });

        changeImageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // The result comes back to onActivityResult under RESULT_LOAD.
                startActivityForResult(galleryIntent, RESULT_LOAD);

            }
        });
        // Opens the text editor only while it is hidden, swapping save and back for done and
        // close. A second tap while it is open does nothing.
        textLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (textDemoLayout.getVisibility() == View.GONE) {

                    textDemoLayout.startAnimation(fadeInAnim);

                    textDemoLayout.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                }

            }
        });
        // The filter, sticker and frame lists share one slot: opening one hides the other two.
        // Tapping the button of the list already shown does not close it.
        filterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (filtertv.getVisibility() == View.GONE) {
                    filtertv.startAnimation(fadeInAnim);
                    filtertv.setVisibility(View.VISIBLE);
                    stickerlv.setVisibility(View.GONE);
                    bgHLV.setVisibility(View.GONE);

                }
            }
        });
        stickerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (stickerlv.getVisibility() == View.GONE) {

                    stickerlv.startAnimation(fadeInAnim);
                    stickerlv.setVisibility(View.VISIBLE);
                    filtertv.setVisibility(View.GONE);
                    bgHLV.setVisibility(View.GONE);
                }

            }
        });
        frameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (bgHLV.getVisibility() == View.GONE) {
                    bgHLV.startAnimation(fadeInAnim);

                    bgHLV.setVisibility(View.VISIBLE);
                    filtertv.setVisibility(View.GONE);
                    stickerlv.setVisibility(View.GONE);

                }


            }
        });
        // Tapping the text area flips the soft keyboard and focuses the field.
        editTextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toggleKeyboard();
            }
        });

    }

    /**
     * Maps seek progress to view alpha by dividing by 255. With the 255 the reset code sets as
     * full, progress 128 gives about 0.50 and 0 makes the text invisible.
     */
    private void SeekEditfun() {
        seekOpacity
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int arg1,
                                                  boolean arg2) {
                        editText.setAlpha(arg1 / 255f);
                    }
                });
    }

    /**
     * Reads two color arrays from resources. getColor falls back to 0, which is fully transparent,
     * for an entry that is not a color. Each TypedArray is recycled after reading, as the
     * resources API requires.
     */
    public void getAllColors() {
        TypedArray a = getApplication().getResources().obtainTypedArray(
                R.array.rainbow);
        filtercolor = new int[a.length()];
        for (int i = 0; i < a.length(); i++) {
            filtercolor[i] = a.getColor(i, 0);
        }
        a.recycle();
        TypedArray a1 = getApplication().getResources().obtainTypedArray(
                R.array.textcolorarr);
        textcolorarr = new int[a1.length()];
        for (int i = 0; i < a1.length(); i++) {
            textcolorarr[i] = a1.getColor(i, 0);
        }
        a1.recycle();
    }

    /**
     * Only the font panel is left visible at start; the color, background and opacity panels begin
     * hidden. Each panel button hides the keyboard, shows its own panel and hides the other three.
     * Tapping it again while the panel is open does nothing.
     */
    private void textbindview() {

        textColorLayout.setVisibility(View.GONE);
        textBgLayout.setVisibility(View.GONE);
        textOpacityLayout.setVisibility(View.GONE);
        textColorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideKeyboard(FinalEdit.this);
                if (textColorLayout.getVisibility() == View.GONE) {

                    colorGrid.setVisibility(View.GONE);
                    colorGrid.setVisibility(View.VISIBLE);

                    textColorLayout.setVisibility(View.VISIBLE);
                    textFontLayout.setVisibility(View.GONE);
                    textBgLayout.setVisibility(View.GONE);
                    textOpacityLayout.setVisibility(View.GONE);
                }
            }
        });

        textBgButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(FinalEdit.this);
                if (textBgLayout.getVisibility() == View.GONE) {
                    textBgLayout.setVisibility(View.VISIBLE);
                    textFontLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    textOpacityLayout.setVisibility(View.GONE);

                }
            }
        });

        // Flips the text shadow. When on, the shadow is black with radius 3, offset one pixel left
        // and one down. A radius of 0 removes the shadow layer.
        textShadowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(FinalEdit.this);
                if (shadowOn) {
                    editText.setShadowLayer(3, -1, 1, getResources().getColor(R.color.Black));
                    shadowIcon.setImageResource(R.drawable.ic_shadow_fill);
                    shadowOn = false;
                } else {
                    shadowIcon.setImageResource(R.drawable.ic_shadow);
                    editText.setShadowLayer(0, 0, 0, Color.WHITE);
                    shadowOn = true;
                }
            }
        });

        textOpacityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(FinalEdit.this);
                if (textOpacityLayout.getVisibility() == View.GONE) {
                    textOpacityLayout.setVisibility(View.VISIBLE);
                    textFontLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    textBgLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Applies the chosen color to both the text and the hint, so an empty field previews the same
     * color.
     */
    private void loadcolor() {
        colorGrid.setAdapter(new ColorAdapter(this, textcolorarr));
        colorGrid
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        editText.setTextColor(textcolorarr[position]);
                        editText.setHintTextColor(textcolorarr[position]);

                    }
                });
    }

    /**
     * Uses the same textcolorarr palette as the text color grid, but applies the pick as the
     * field's background.
     */
    private void loadBgcolor() {
        bgGrid.setAdapter(new textBgAdapter(this, textcolorarr));
        bgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                editText.setBackgroundColor(textcolorarr[position]);

            }
        });
    }

    /**
     * Lists the files in the assets folder "font" and turns each name into an asset-relative path:
     * "a.ttf" becomes "font/a.ttf". If listing throws and fontarr is still null, the font grid
     * gets no adapter and no click listener.
     */
    private void loadFont() {
        try {
            fontarr = getAssets().list("font");
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        if (fontarr != null) {
            for (int fontCounter = 0; fontCounter < fontarr.length; fontCounter++) {
                fontarr[fontCounter] = "font/" + fontarr[fontCounter];
            }

            fontGrid.setAdapter(new FontAdapter(this, fontarr));
            fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // A new Typeface is loaded from assets on every click. Only the live text
                    // field changes; stickers already made keep their pixels.
                    editText.setTypeface(Typeface.createFromAsset(getAssets(),
                            fontarr[position]));

                    // Records which font was chosen and its grid index.
                    fontChosen = true;
                    fontIndex = position;

                }
            });

        }

    }

    /**
     * SHOW_FORCED toggling opens the keyboard when it is hidden and closes it when it is shown.
     * Focus then moves to the text field.
     */
    public void toggleKeyboard() {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();

    }


    /**
     * Adds an image sticker that fills mainRelativeLayout. The previous sticker's border is
     * cleared first, then the new one is appended to mViews and made the current sticker with its
     * border on.
     */
    private void addStickerViewNew(int stickerId) {
        removeBorder();
        final MySticker mySticker = new MySticker(this);

        mySticker.setImageResource(stickerId);
        mySticker.setOperationListener(new MySticker.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(mySticker);
                mainRelativeLayout.removeView(mySticker);
            }

            @Override
            public void onEdit(MySticker mySticker) {

                // Moves the edit border from the previous current sticker to the tapped one, so
                // only one sticker shows it at a time.
                mCurrentView.setInEdit(false);
                mCurrentView = mySticker;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(MySticker mySticker) {


                // Moves the sticker to the end of mViews and draws it over the others; the last
                // sticker is left as it is.
                int position = mViews.indexOf(mySticker);
                if (position == mViews.size() - 1) {
                    return;
                }
                MySticker tempSticker = (MySticker) mViews.remove(position);
                mViews.add(mViews.size(), tempSticker);
                tempSticker.bringToFront();
            }
        });
        mainRelativeLayout.addView(mySticker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mViews.add(mySticker);

        setCurrentEdit(mySticker);

    }


    /**
     * Adds a text sticker built from a captured bitmap, with the same layout, delete and edit
     * handling as image stickers. It also applies textAlpha, the opacity stored by the last done
     * click.
     */
    private void addStickerViewNewBitmap(final Bitmap stickerBitmap) {
        removeBorder();
        final MySticker mySticker = new MySticker(this);

        mySticker.setBitmap(stickerBitmap);
        mySticker.setAlpha(textAlpha);
        mySticker.setOperationListener(new MySticker.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(mySticker);
                mainRelativeLayout.removeView(mySticker);
            }

            @Override
            public void onEdit(MySticker mySticker) {

                mCurrentView.setInEdit(false);
                mCurrentView = mySticker;
                mySticker.setInEdit(true);
            }

            @Override
            public void onTop(MySticker mySticker) {

                // Here onTop does not reorder stickers. It renders this sticker's view, trims the
                // transparent margins and adds the result as a new sticker above the others. The
                // copy takes whatever value textAlpha holds at that moment.
                removeBorder();

                View view = mViews.get((mViews.indexOf(mySticker)));

                addStickerViewNewBitmap(CropBitmapTransparency(getBitmapFromView(view)));

            }
        });
        mainRelativeLayout.addView(mySticker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mViews.add(mySticker);

        setCurrentEdit(mySticker);

    }

    /**
     * Takes a newly created sticker and leaves it as mCurrentView with edit mode on. The previous
     * current sticker's border is cleared by removeBorder in the callers, not here.
     */
    private void setCurrentEdit(MySticker mySticker) {
        if (mySticker != null) {
            mySticker.setInEdit(false);
        }
        mCurrentView = mySticker;

        mCurrentView.setInEdit(true);
    }

    /**
     * Clears the current sticker's edit border. It does nothing before the first sticker exists.
     */
    private void removeBorder() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    /**
     * Static, so any activity can call it. It hides the soft keyboard using the window token of
     * the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //==============================================================================================================================================================To Save Image on sdcard
    private boolean saveImage(Bitmap finalBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        File myDir = new File(path + "/");
        myDir.mkdirs();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fname = formatter.format(new Date()) + ".jpg";
        File file = new File(myDir, fname);
        file.renameTo(file);
        // url is set before the write, so it holds the path even when the write below fails.
        // A failure is toasted and returns false, so no share screen opens for a missing file.
        url = Environment.getExternalStorageDirectory().getAbsolutePath() + "//" + fname;
        try {
            OutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file so gallery apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Crops a bitmap to the smallest rectangle holding every pixel with nonzero alpha. It reads
     * each pixel once, so the cost grows with width times height. For a 100 by 50 bitmap whose
     * only visible pixels are at (10,5) and (20,8), the bounds are x 10 to 20 and y 5 to 8, which
     * gives an 11 by 4 crop starting at (10,5).
     */
    public static Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // The shift moves the alpha byte of the ARGB int to the low bits. The mask is
                // needed because >> keeps the sign: 0xFF000000 shifted right by 24 is -1, and
                // masking gives 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // The bounds start inverted, with max at -1 and min at the full size. If no pixel is
        // visible they never cross, and the method returns null.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * While the text editor is open, back closes it and restores the save and back buttons. Unlike
     * the close button, it leaves the typed text, colors and opacity in the field. Otherwise back
     * ends the activity without saving.
     */
    @Override
    public void onBackPressed() {
        if (textDemoLayout.getVisibility() == View.VISIBLE) {
            textDemoLayout.setVisibility(View.GONE);
            textDemoLayout.startAnimation(fadeOutAnim);
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        } else {

            finish();
        }
    }


}
