package solvatra.gt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import notificaciones.ServidorNotificaciones;

/** Lo comun de las pruebas: el servidor de pruebas, la activacion y la espera a los hilos de la app. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

	protected static final String DATOS = "stubs/notificaciones/datos.txt";
	protected final Application app = RuntimeEnvironment.getApplication();
	protected ServidorNotificaciones servidor;

	protected void arrancarServidor(String datos) throws IOException {
		servidor = new ServidorNotificaciones(Integer.getInteger("http.proxyPort"), datos);
	}

	@After
	public void pararServidor() {
		if (servidor != null) {
			servidor.parar();
		}
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** Deja el dispositivo como lo deja Activator al activarse. */
	protected void activar(boolean online) {
		PreferenceManager.setDefaultValues(app, R.xml.preferences, true);
		prefs().edit().putBoolean("activado", true).putString("preferences_mi_tlf", "600111222")
				.putString("preferences_cliente_install", "CENTRO_123456").putBoolean("preferences_ONLINE", online).commit();
	}

	/** Espera a que los hilos de la app dejen hecho lo que se pide, atendiendo el hilo principal. */
	protected void esperar(BooleanSupplier condicion) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("Tiempo de espera agotado");
	}

	/** Abre Start como lo abre el lector QR tras leer un codigo. */
	protected Start fichajeQR(String usuario, String empresa, String inout) {
		Intent intent = new Intent(app, Start.class).putExtra("modo", "QR").putExtra("usuario", usuario)
				.putExtra("empresa", empresa).putExtra("inout", inout);
		return Robolectric.buildActivity(Start.class, intent).setup().get();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected boolean hayToast(int id) {
		return app.getString(id).equals(toast());
	}

	/** El ultimo dialogo de aviso que sigue abierto con ese mensaje, o null. */
	protected AlertDialog dialogo(String mensaje) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && mensaje.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	protected AlertDialog dialogo(int id) {
		return dialogo(app.getString(id));
	}

	protected Intent siguiente() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected String clase(Intent intent) {
		return intent.getComponent().getClassName();
	}
}
