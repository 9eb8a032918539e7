/*
 * Shows the edited photo in a ResultView and lets the user lay lens images over the eyes, set
 * their opacity, pick which eyes they cover, compare with the bare photo, and pass the result on
 * to Keke_AddTextSticker. The host Keke_Edit supplies the photo (fetchedImage), the eye bitmaps
 * and centers (through setLeftEye and setRightEye), and the eye adjustment and camera result
 * handling. onCreateView runs in a fixed order: it reads screen metrics, then bindView scales the
 * views, init builds the ResultView and the category strip, and addListener wires the buttons. Eye
 * data set before the view exists is kept in fields and pushed into the ResultView when init
 * creates it.
 */
package com.velrovan.eyecolorchange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.solvimex.detector.EyeView;
import com.solvimex.detector.ResultView;
import com.solvimex.detector.SavedImageInfo;
import com.solvimex.others.Keke_VerticalSeekBar;

import java.io.File;
import java.io.IOException;

/**
 * Keke_Edit makes it with the constructor that takes arguments, which the ValidFragment lint check
 * flags, so that check is suppressed here.
 */
@SuppressLint("ValidFragment")

public class Keke_Edit_Fragment extends Fragment {
	Uri imageUri;
	SharedPreferences sharedRead;
	SharedPreferences.Editor editor;
	public static final int START_MY_PHOTO = 6;
	RelativeLayout relativeEditView;
	ImageView compare, adjustEye, eyeMode, camera, gallery, back, img_delete,
			img_back, img_done;
	public static boolean is_camera = false;
	/**
	 * lastitem is 1 after the argument constructor and becomes 2 when the adjust-eyes button is
	 * tapped; num is the loop index of the category strip.
	 */
	int lastitem = 0, num;
	boolean z = true;
	File temp_file;
	String file_name, tempFile = "/temp_eye_color.jpg";
	LinearLayout relEyeLens;
	RecyclerView rcv_eyes, rcv_main_cat;
	View view;
	Context context;
	/**
	 * True while lenses are shown on the ResultView, so the next compare tap clears them; false
	 * after a compare tap has cleared them.
	 */
	boolean isCheck = true;
	int width, height;
	///////////////Eyes Lens Category////////////////
	LinearLayout eyeLensOption, eyeLens, compareLinear;
	HorizontalScrollView horizontalEyeLensOption;
	Keke_VerticalSeekBar opacityBar;
	LinearLayout.LayoutParams layout;
	/**
	 * Which eye option the mode dialog ticks: 2 for both, 0 for left, 1 for right. It starts at 2,
	 * matching both eyes.
	 */
	int selectedItem = 2;
	DisplayMetrics metrics;
	int screenwidth, screenheight;
	ToggleButton compare1;
	RelativeLayout relative_eye, main_cat;
	/**
	 * The eye bitmaps and their centers are kept here so that a ResultView built later in init can
	 * still receive eyes that were set before the view existed.
	 */
	Bitmap bmp_right_Eye, bmp_left_Eye;
	float rightCenterX, rightCenterY, leftCenterX, leftCenterY;
	ResultView resultView;
	///////////////Eyes Lens Category Image////////////
	int[] cat_lens, checks, circle_lens, fireworks, glow_lens, skin_lens,
			sun_lens, sunray_lens, thunder_lens, dream_lens, flower2_lens,
			disco_lens, flower, cartoon_lens, big_lens;
	/**
	 * Nine category arrays in strip order; a category's position here is the tag on its thumbnail,
	 * and a lens's position inside its row is the tag on the lens image.
	 */
	int[][] lensType;

	/**
	 * The system's constructor, for a fragment that it restores. The eyes went with the old
	 * instance, so it builds no view, and Keke_Edit starts again from the markers.
	 */
	public Keke_Edit_Fragment() {
	}

	/**
	 * The context must be a Keke_Edit, or the casts below throw ClassCastException. lensCategory
	 * must run before lensType is built, because the category arrays are null until it fills them.
	 */
	public Keke_Edit_Fragment(Context context, int width, int height) {
		lastitem = 1;
		num = 0;
		lensCategory();
		lensType = new int[][] { cat_lens, checks, circle_lens, fireworks,
				glow_lens, skin_lens, sun_lens, sunray_lens, thunder_lens };
		this.context = context;
		sharedRead = ((Keke_Edit) context).getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		editor = ((Keke_Edit) context).getSharedPreferences("setting",
				Context.MODE_PRIVATE).edit();
		this.width = width;
		this.height = height;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_done:
			break;
		case R.id.adjust_eyes:
			break;
		case R.id.mode:
			break;

		case R.id.img_delete:
			break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null)
			return null;
		view = inflater.inflate(R.layout.keke_edit_fragment, container, false);

		// Screen size must be read before bindView and init, since both scale views from
		// screenwidth and screenheight.
		metrics = getResources().getDisplayMetrics();
		screenheight = metrics.heightPixels;
		screenwidth = metrics.widthPixels;

		setHasOptionsMenu(true);
		bindView();
		init();
		addListener();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * May be called before onCreateView. The values are then only stored, and init hands them to
	 * the new ResultView. Once the view exists, the values go straight to it as well.
	 */
	void setLeftEye(Bitmap bitmap, float cX, float cY) {
		this.bmp_left_Eye = bitmap;
		this.leftCenterX = cX;
		this.leftCenterY = cY;
		if (resultView != null)
			resultView.setLeftEye(bmp_left_Eye, leftCenterX, leftCenterY);
	}

	/**
	 * Same as setLeftEye, for the right eye.
	 */
	void setRightEye(Bitmap bitmap, float cX, float cY) {
		this.bmp_right_Eye = bitmap;
		this.rightCenterX = cX;
		this.rightCenterY = cY;
		if (resultView != null)
			resultView.setRightEye(bmp_right_Eye, rightCenterX, rightCenterY);
	}

	/**
	 * Sizes are scaled from a 1080 by 1920 reference layout with integer division, which
	 * truncates. Example on a 720 by 1280 screen: 88 * 720 / 1080 = 58 and 88 * 1280 / 1920 = 58.
	 */
	private void bindView() {
		img_done = view.findViewById(R.id.img_done);
		img_back = view.findViewById(R.id.img_back);
		img_delete = view.findViewById(R.id.img_delete);
		opacityBar = view.findViewById(R.id.opacity_bar);
		relativeEditView = view.findViewById(R.id.edit_view);
		adjustEye = view.findViewById(R.id.adjust_eyes);
		eyeMode = view.findViewById(R.id.mode);
		compare = view.findViewById(R.id.compare);

		eyeLens = view.findViewById(R.id.eyes_lens);
		eyeLensOption = view.findViewById(R.id.eyes_lens_option);
		relEyeLens = view.findViewById(R.id.rel_eye_lens);
		main_cat = view.findViewById(R.id.main_cat);
		horizontalEyeLensOption = view.findViewById(R.id.horizontal_eye_option);
		back = view.findViewById(R.id.back);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_back
				.getLayoutParams();
		layoutParams.width = (88 * screenwidth) / 1080;
		layoutParams.height = (88 * screenheight) / 1920;
		img_back.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) eyeMode
				.getLayoutParams();
		layoutParams1.width = (150 * screenwidth) / 1080;
		layoutParams1.height = (123 * screenheight) / 1920;
		eyeMode.setLayoutParams(layoutParams1);
		// One LayoutParams object is shared by eyeMode, compare and adjustEye, so a later change
		// to it resizes all three. On a 720 by 1280 screen each is 150 * 720 / 1080 = 100 wide and
		// 123 * 1280 / 1920 = 82 high.
		compare.setLayoutParams(layoutParams1);
		adjustEye.setLayoutParams(layoutParams1);

		ViewGroup.LayoutParams lp2 = eyeLensOption.getLayoutParams();
		// 1080 * screenwidth / 1080 is just screenwidth; the strip spans the screen and is
		// 200/1920 of its height.
		lp2.width = (1080 * screenwidth) / 1080;
		lp2.height = (200 * screenheight) / 1920;
		eyeLensOption.setLayoutParams(lp2);
		eyeLens.setLayoutParams(lp2);

		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) main_cat
				.getLayoutParams();
		lp3.width = (1080 * screenwidth) / 1080;
		lp3.height = (200 * screenheight) / 1920;
		// main_cat and relEyeLens share these centered params, so they occupy the same place and
		// the code swaps between them by visibility.
		lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
		main_cat.setLayoutParams(lp3);
		relEyeLens.setLayoutParams(lp3);

		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

	
	}

	private void init() {

		// The photo file path used by pickImageFromCamera, at the root of external storage.
		temp_file = new File(Environment.getExternalStorageDirectory(),
				tempFile);
		// The opacity bar is 40 percent of the height passed to the constructor, and the
		// ResultView below gets 80 percent of it at the full width.
		opacityBar.getLayoutParams().height = (int) (0.4f * height);
		opacityBar.setThumbOffset(-1);

		resultView = new ResultView(context, width, (int) (.8f * height),
				((Keke_Edit) getActivity()).fetchedImage);

		// The ResultView starts at the bar's current progress, so the two agree before the user
		// moves the bar.
		resultView.setOpacity(opacityBar.getProgress());
		// These may be null if the activity has not set the eyes yet; the setters push them later.
		resultView.setLeftEye(bmp_left_Eye, leftCenterX, leftCenterY);
		resultView.setRightEye(bmp_right_Eye, rightCenterX, rightCenterY);
		// The container is emptied only when it holds more than one child; with zero or one child,
		// the new ResultView is added alongside.
		if (relativeEditView.getChildCount() > 1) {
			relativeEditView.removeAllViews();
		}
		relativeEditView.addView(resultView);

		// The category strip (main_cat) is shown first; the lens strip stays hidden until a
		// category is tapped.
		relEyeLens.setVisibility(View.GONE);

		//////////////Eyes Lens Adding Image////////////
		// Each new view has an empty category strip, so num starts again from the first category.
		for (num = 0; num < lensType.length; num++) {
			ImageView imgView = new ImageView(getActivity());
			// The first drawable of each category serves as its thumbnail.
			imgView.setImageResource(lensType[num][0]);
			imgView.setTag(num);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					(150 * screenwidth) / 1080, (150 * screenheight) / 1920);
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.setMargins(10, 10, 10, 10);
			imgView.setLayoutParams(layoutParams);
			eyeLensOption.addView(imgView);

			imgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a category hides the category strip and rebuilds the lens strip from
					// scratch, so lenses from an earlier category never remain.
					main_cat.setVisibility(View.GONE);
					if (eyeLens.getChildCount() > 0) {
						eyeLens.removeAllViews();
					}
					relEyeLens.setVisibility(View.VISIBLE);
					// Reads back the category index set as the tag. category is final so the inner
					// listeners can capture it.
					final int category=(Integer) v.getTag();
					for (int i = 0; i < lensType[category].length; i++) {
						ImageView imgView = new ImageView(getActivity());
						imgView.setImageResource(lensType[category][i]);
						imgView.setTag(i);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								(150 * screenwidth) / 1080,
								(150 * screenheight) / 1920);
						layoutParams.gravity = Gravity.CENTER;
						layoutParams.setMargins(10, 10, 10, 10);
						imgView.setLayoutParams(layoutParams);
						eyeLens.addView(imgView);

						imgView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The lens index from the tag picks the drawable within the
								// captured category. For example, category 1, tag 3 gives
								// R.drawable.eye2_03.
								resultView.setSelectedLens(lensType[category][(Integer) v.getTag()]);
								// Picking a lens shows the lenses, so isCheck becomes true and the
								// next compare tap clears them.
								isCheck = true;
							}
						});
					}

				}
			});
		}
	}

	private void addListener() {

		adjustEye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The eye adjustment itself is done by the host activity; this fragment only
				// records lastitem and hands over.
				lastitem = 2;

				((Keke_Edit) context).adjustEyeView();
			}
		});

		eyeMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new dialog is built on every tap, so the tick always reflects the current
				// selectedItem.
				final Dialog d = new Dialog(getActivity());
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d.getWindow().getDecorView()
						.setBackgroundColor(Color.TRANSPARENT);
				d.setContentView(R.layout.keke_dialog_eyes);

				RelativeLayout maindialog = d.findViewById(R.id.main);
				LinearLayout title = d.findViewById(R.id.relative_title);
				LinearLayout both_eyes = d.findViewById(R.id.layout_both_eyes);
				LinearLayout left_eyes = d.findViewById(R.id.layout_left_eyes);
				LinearLayout right_eyes = d.findViewById(R.id.layout_right_eyes);
				ImageView img_both = d.findViewById(R.id.img_both_eyes);
				ImageView img_left = d.findViewById(R.id.img_left_eyes);
				ImageView img_right = d.findViewById(R.id.img_right_eyes);

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) maindialog
						.getLayoutParams();
				// The dialog panel is 700 by 640 on the 1080 by 1920 reference, centered, with a
				// 100 high title strip at its top.
				layoutParams.width = (700 * screenwidth) / 1080;
				layoutParams.height = (640 * screenheight) / 1920;
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				maindialog.setLayoutParams(layoutParams);

				RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) title
						.getLayoutParams();
				layoutParams1.width = (700 * screenwidth) / 1080;
				layoutParams1.height = (100 * screenheight) / 1920;
				layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				title.setLayoutParams(layoutParams1);
				
				// Only one option is ticked; any value other than 2 or 0 ticks right.
				if (selectedItem == 2) {
					img_both.setImageResource(R.drawable.check);
				} else if (selectedItem == 0) {
					img_left.setImageResource(R.drawable.check);
				} else {
					img_right.setImageResource(R.drawable.check);
				}

				both_eyes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The eye mode passed to ResultView is always selectedItem + 1: left 0
						// gives 1, right 1 gives 2, both 2 gives 3.
						selectedItem = 2;
						resultView.setEyeMode(3);
						d.dismiss();
					}
				});

				left_eyes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedItem = 0;
						resultView.setEyeMode(1);
						d.dismiss();
					}

				});

				right_eyes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedItem = 1;
						resultView.setEyeMode(2);
						d.dismiss();
					}
				});
				d.show();
			}

		});
		opacityBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Progress above 255 is ignored, leaving the last opacity in place.
						if (progress <= 255)
							resultView.setOpacity(progress);
					}
				});

		compare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compare toggles. When isCheck is false, it resets cleared and redraws to show
				// the lenses again. When it is true, it clears the lenses.
				if (!isCheck) {
					isCheck = true;
					resultView.cleared = false;
					resultView.invalidate();
				} else {
					resultView.setClearLens();
					isCheck = false;
				}
			}
		});

		sharedRead.getString(Keke_Edit.URI_PATH, "").split(Keke_Edit.FIRST_TOKEN);
		
		// img_done, img_delete and back share one 88 by 88 reference-sized params object.
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) img_done
				.getLayoutParams();
		layoutParams2.width = (88 * screenwidth) / 1080;
		layoutParams2.height = (88 * screenheight) / 1920;
		img_done.setLayoutParams(layoutParams2);
		img_delete.setLayoutParams(layoutParams2);
		back.setLayoutParams(layoutParams2);
		
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns from the lens strip to the category strip, the same swap as
				// showEyeLensOption.
				relEyeLens.setVisibility(View.GONE);
				main_cat.setVisibility(View.VISIBLE);
			}
		});

		img_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears the lenses without changing isCheck.
				resultView.setClearLens();
			}
		});
		
		img_done.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {

				// The finished image is passed through the static Keke_Edit.tempBit rather than
				// the intent. Unlike loadAddTextAndStickerActivity, this leaves the host activity
				// running.
				Keke_Edit.tempBit = resultView.image;
				
				Intent intent=new  Intent(getActivity(),Keke_AddTextSticker.class);
				startActivity(intent);
			}});
		
		
	}

	/**
	 * The output Uri is stored on the activity as tempUri before launch, so the activity can find
	 * the photo when the result arrives. The result comes back to onActivityResult under
	 * FETCH_FROM_CAMERA.
	 */
	void pickImageFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		((Keke_Edit) getActivity()).tempUri = Uri.fromFile(temp_file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				((Keke_Edit) getActivity()).tempUri);
		startActivityForResult(intent, Keke_Edit.FETCH_FROM_CAMERA);
	}

	/**
	 * Creates the hidden .temp folder under external storage if it is absent; mkdir makes only
	 * that one level. createTempFile adds a generated name part between part and ext.
	 */
	private File createTemporaryFile(String part, String ext) throws Exception {
		File tempDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.temp/");
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		return File.createTempFile(part, ext, tempDir);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the activity. An IOException from its handling is only printed,
		// so the fragment carries on.
		try {
			((Keke_Edit) context).activityResult(requestCode, resultCode, data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the eye geometry only when imageUri is set and the preferences hold true under the
	 * Uri's string. Each eye's radius, image center, bitmap height then width, cX and cY, and four
	 * points go to a file named by the Uri string plus left.txt or right.txt. Both eye views and
	 * their bitmaps must exist, or this throws NullPointerException.
	 */
	void saveObjects() {
		if (imageUri != null)
			if (sharedRead.getBoolean(imageUri.toString(), false)) {
				EyeView lView = ((Keke_Edit) context).leftEyeView;
				EyeView rView = ((Keke_Edit) context).rightEyeView;
				SavedImageInfo savedImageInfo = new SavedImageInfo(context,
						lView.eyeRadius, lView.imageCx, lView.imageCy,
						lView.eyeBitmap.getHeight(), lView.eyeBitmap.getWidth(),
						lView.cX, lView.cY);
				savedImageInfo.setPointF1(lView.getPoint(lView.point1));
				savedImageInfo.setPointF2(lView.getPoint(lView.point2));
				savedImageInfo.setPointF3(lView.getPoint(lView.point3));
				savedImageInfo.setPointF4(lView.getPoint(lView.point4));
				savedImageInfo.saveObject(imageUri.toString() + "left.txt");

				savedImageInfo = new SavedImageInfo(context, rView.eyeRadius,
						rView.imageCx, rView.imageCy,
						rView.eyeBitmap.getHeight(), rView.eyeBitmap.getWidth(),
						rView.cX, rView.cY);
				savedImageInfo.setPointF1(rView.getPoint(rView.point1));
				savedImageInfo.setPointF2(rView.getPoint(rView.point2));
				savedImageInfo.setPointF3(rView.getPoint(rView.point3));
				savedImageInfo.setPointF4(rView.getPoint(rView.point4));
				savedImageInfo.saveObject(imageUri.toString() + "right.txt");
			}

	}

	void showEyeLensOption() {
		relEyeLens.setVisibility(View.GONE);
		main_cat.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills the nine arrays that lensType lists, holding 7, 8, 7, 7, 7, 7, 6, 6 and 7 lenses in
	 * that order.
	 */
	public void lensCategory() {
		cat_lens = new int[] { R.drawable.eye1_00, R.drawable.eye1_01,
				R.drawable.eye1_02, R.drawable.eye1_03, R.drawable.eye1_04,
				R.drawable.eye1_05, R.drawable.eye1_06
		};
		checks = new int[] { R.drawable.eye2_00, R.drawable.eye2_01,
				R.drawable.eye2_02, R.drawable.eye2_03, R.drawable.eye2_04,
				R.drawable.eye2_05, R.drawable.eye2_06, R.drawable.eye2_07
						};
		circle_lens = new int[] { R.drawable.eye3_00, R.drawable.eye3_01,
				R.drawable.eye3_02, R.drawable.eye3_03, R.drawable.eye3_04,
				R.drawable.eye3_05, R.drawable.eye3_06
		};
		fireworks = new int[] { R.drawable.eye4_00, R.drawable.eye4_01,
				R.drawable.eye4_02, R.drawable.eye4_03, R.drawable.eye4_04,
				R.drawable.eye4_05, R.drawable.eye4_06
		};
		glow_lens = new int[] { R.drawable.eye5_00, R.drawable.eye5_01,
				R.drawable.eye5_02, R.drawable.eye5_03, R.drawable.eye5_04,
				R.drawable.eye5_05, R.drawable.eye5_06
		};
		skin_lens = new int[] { R.drawable.eye6_00, R.drawable.eye6_01,
				R.drawable.eye6_02, R.drawable.eye6_03, R.drawable.eye6_04,
				R.drawable.eye6_05, R.drawable.eye6_06
		};
		sun_lens = new int[] { R.drawable.eye7_00, R.drawable.eye7_01,
				R.drawable.eye7_02, R.drawable.eye7_03, R.drawable.eye7_04,
				R.drawable.eye7_05};
		sunray_lens = new int[] { R.drawable.eye8_00, R.drawable.eye8_01,
				R.drawable.eye8_02, R.drawable.eye8_03, R.drawable.eye8_04,
				R.drawable.eye8_05 };
		thunder_lens = new int[] { R.drawable.eye9_00, R.drawable.eye9_01,
				R.drawable.eye9_02, R.drawable.eye9_03, R.drawable.eye9_04,
				R.drawable.eye9_05, R.drawable.eye9_06 };
	}

	/**
	 * Opens the sticker screen and finishes the host activity, so back does not return to editing.
	 */
	private void loadAddTextAndStickerActivity() {
		Intent intent = new Intent(getActivity(), Keke_AddTextSticker.class);
		startActivity(intent);
		getActivity().finish();

	}

}
