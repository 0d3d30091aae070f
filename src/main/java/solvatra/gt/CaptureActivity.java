/*
 * Scans camera preview frames for a QR code and, on the first one decoded, turns its text into a
 * clock-in through DecodeFichaje. It then opens Start with mode "QR", the user, the company and
 * the "inout" extra this activity was started with. The camera is opened in onResume and released
 * in onPause. Preview needs both a camera and a created surface, and either can be ready first, so
 * of_preview runs from onResume and from surfaceCreated and acts only when both hold. Frames that
 * hold no code are dropped, and the next frame is tried.
 */
package solvatra.gt;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Lector de codigos QR. Busca un codigo en cada imagen de la camara y, al encontrarlo, abre Start
 * con el usuario y la empresa del fichaje y el tipo (entrada/salida) con el que se abrio.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Package-private: FichajeTest reaches it as lector.camara to push preview frames through the
	 * shadow camera.
	 */
	Camera camara;
	private SurfaceHolder holder;
	/**
	 * True from surfaceCreated until surfaceDestroyed; of_preview starts nothing while it is
	 * false.
	 */
	private boolean superficie = false;
	/**
	 * Taken from the launching intent and passed on to Start unchanged; getStringExtra gives null
	 * if the extra is absent.
	 */
	private String inout = "";
	/**
	 * One reader serves every frame, so it is reset after each decode attempt.
	 */
	private final QRCodeReader lector = new QRCodeReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		inout = getIntent().getStringExtra("inout");
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws RuntimeException when the camera cannot be opened and returns
			// null when there is no back camera; both cases end here.
			camara = Camera.open();
		} catch (RuntimeException e) {
			camara = null;
		}
		if (camara == null) {
			Toast.makeText(getApplicationContext(), R.string.msg_camera_framework_bug, Toast.LENGTH_LONG).show();
			// Return at once so no callback is set on a null camera.
			finish();
			return;
		}
		camara.setPreviewCallback(this);
		// If the surface is not created yet this does nothing, and surfaceCreated starts the
		// preview later.
		of_preview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camara != null) {
			// The callback is cleared before stopping and releasing, so no frame arrives for a
			// released camera.
			camara.setPreviewCallback(null);
			camara.stopPreview();
			camara.release();
			camara = null;
		}
	}

	private void of_preview() {
		if (camara != null && superficie) {
			try {
				camara.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camara.startPreview();
		}
	}

	public void surfaceCreated(SurfaceHolder sh) {
		superficie = true;
		of_preview();
	}

	public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder sh) {
		superficie = false;
	}

	public void onPreviewFrame(byte[] datos, Camera camera) {
		// Only the first width*height bytes are read as luminance, which is the leading Y plane of
		// the default NV21 preview format.
		Camera.Size tam = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource fuente = new PlanarYUVLuminanceSource(datos, tam.width, tam.height, 0, 0, tam.width, tam.height, false);
		String texto;
		try {
			texto = lector.decode(new BinaryBitmap(new HybridBinarizer(fuente))).getText();
		} catch (ReaderException e) {
			// ReaderException covers a missing code as well as checksum and format failures.
			return; // imagen sin codigo QR
		} finally {
			lector.reset();
		}
		// Stops further frames, so one code opens Start only once even if more frames arrive
		// before finish.
		camera.setPreviewCallback(null);

		DecodeFichaje fichaje = new DecodeFichaje(texto);
		Intent i = new Intent(this, Start.class);
		i.putExtra("modo", "QR");
		i.putExtra("usuario", fichaje.getUsuario());
		i.putExtra("empresa", fichaje.getEmpresa());
		i.putExtra("inout", inout);
		startActivity(i);
		finish();
	}
}
