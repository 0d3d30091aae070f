/*
 * Runs the app in Robolectric the way a phone would launch it and prints what ends up on screen.
 * It opens the manifest's launcher activity and follows each activity that the current one starts
 * while it is finishing. It then waits while any progress dialog is showing, running queued
 * main-thread work meanwhile. Finally it prints the visible texts of the last screen, each open
 * dialog and the latest toast.
 */
package solvatra.gt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Arranque de la app (no es una prueba): abre la actividad lanzadora del manifiesto como lo haria
 * el telefono, sigue a la que esta abra si se cierra, espera a sus hilos e imprime la pantalla.
 */
@RunWith(RobolectricTestRunner.class)
public class GTArranque {

	@Test
	public void arrancar() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity pantalla = abrir(intent);
		// Stops once the current screen stays open or no further activity was started.
		while (pantalla.isFinishing() && (intent = shadowOf(app).getNextStartedActivity()) != null) {
			pantalla = abrir(intent);
		}
		// Waits at most 400 × 25 ms = 10 s for background work.
		for (int i = 0; i < 400 && ocupada(); i++) {
			Thread.sleep(25);
		}
		System.out.println("Pantalla: " + pantalla.getClass().getSimpleName() + " (" + pantalla.getTitle() + ")");
		textos(pantalla.getWindow().getDecorView(), "  ");
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				System.out.println("Dialogo:");
				textos(d.getWindow().getDecorView(), "  ");
			}
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("Aviso: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private Activity abrir(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(clase, intent).create();
		// An activity that finishes during create, such as Start handing over to another screen,
		// is not taken through the rest of the lifecycle.
		if (!c.get().isFinishing()) {
			c.start().postCreate(null).resume().visible();
		}
		return c.get();
	}

	/** Atiende el hilo principal y dice si aun hay un proceso de la app en marcha. */
	private boolean ocupada() {
		// Idling the main looper runs work posted back from background threads, which may close
		// the progress dialog.
		shadowOf(Looper.getMainLooper()).idle();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	private void textos(View v, String sangria) {
		// A view that is not visible is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews, so their labels are printed too.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(sangria + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				textos(((ViewGroup) v).getChildAt(i), sangria);
			}
		}
	}
}
