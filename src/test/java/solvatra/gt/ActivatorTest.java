/*
 * Robolectric tests for activating the device from an unactivated Start. abrir builds Start,
 * checks that it finishes at once and launches Activator, then builds Activator from that intent.
 * aceptar fills the phone, repeated phone and client code and presses accept. The tests cover each
 * input error, a client the stub server knows, an unknown client, and no server at all, mostly by
 * reading the "activado" preference afterwards.
 */
package solvatra.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Activar el dispositivo, desde Start sin activar. */
public class ActivatorTest extends PruebaApp {

	private Activator abrir() {
		ActivityController<Start> start = Robolectric.buildActivity(Start.class).create();
		// Each test starts with empty preferences, so Start finds no activation and hands over to
		// Activator during create.
		assertTrue(start.get().isFinishing());
		Intent intent = siguiente();
		assertEquals(Activator.class.getName(), clase(intent));
		// setup runs the full lifecycle up to visible, so the fields and button are ready to use.
		return Robolectric.buildActivity(Activator.class, intent).setup().get();
	}

	private void aceptar(Activator a, String telefono, String repetido, String cliente) {
		((EditText) a.findViewById(R.id.telefono_ET_texto_telefono)).setText(telefono);
		((EditText) a.findViewById(R.id.telefono_ET_texto_telefono_rep)).setText(repetido);
		((EditText) a.findViewById(R.id.telefono_ET_texto_codigo)).setText(cliente);
		a.findViewById(R.id.telefono_BT_boton_aceptar).performClick();
	}

	@Test
	public void cadaErrorDeEntradaTieneSuMensaje() {
		// One Activator takes four submissions, each with exactly one bad field: empty phone,
		// empty repeat, mismatched repeat, empty client. Each has its own message, and none
		// activates the device.
		Activator a = abrir();
		aceptar(a, "", "600111222", "CENTRO_123456");
		esperar(() -> dialogo(R.string.mensaje_error_config_telefono) != null);
		aceptar(a, "600111222", "", "CENTRO_123456");
		// An empty repeated phone reuses the label string telefono_TV_telefonorep as its message.
		esperar(() -> dialogo(R.string.telefono_TV_telefonorep) != null);
		aceptar(a, "600111222", "600111223", "CENTRO_123456");
		esperar(() -> dialogo(R.string.mensaje_error_repeticion) != null);
		aceptar(a, "600111222", "600111222", "");
		esperar(() -> dialogo(R.string.mensaje_error_config_clave) != null);
		assertFalse(prefs().getBoolean("activado", false));
	}

	@Test
	public void unClienteConocidoActivaElDispositivo() throws Exception {
		arrancarServidor(DATOS);
		Activator a = abrir();
		((RadioButton) a.findViewById(R.id.telefonorep_RB_nfc)).setChecked(true);
		// The client is typed in lower case, yet the asserts below expect "CENTRO_123456" in both
		// preferences and server, so the code is upper-cased before it is stored and sent.
		aceptar(a, "600111222", "600111222", "centro_123456");
		// The progress dialog shows first; waiting until the latest dialog is something else that
		// is showing reaches the result dialog.
		esperar(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());

		assertTrue(prefs().getBoolean("activado", false));
		assertEquals("600111222", prefs().getString("preferences_mi_tlf", ""));
		assertEquals("CENTRO_123456", prefs().getString("preferences_cliente_install", ""));
		// Choosing the NFC radio button before accepting stores NFC-only mode.
		assertTrue(prefs().getBoolean("modo_NFC_exclusivo", false));
		// The stub server records each registration as "client|phone".
		assertTrue(servidor.telefonos.contains("CENTRO_123456|600111222"));
		// Accepting the result dialog is what finishes Activator.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar(a::isFinishing);
	}

	@Test
	public void unClienteDesconocidoNoActiva() throws Exception {
		arrancarServidor(DATOS);
		Activator a = abrir();
		aceptar(a, "600111222", "600111222", "NADIE_1");
		esperar(() -> dialogo(R.string.mensaje_error_config_cliente) != null);
		assertFalse(prefs().getBoolean("activado", false));
		// Rejection happens before any phone is registered on the server.
		assertTrue(servidor.telefonos.isEmpty());
	}

	@Test
	public void sinServidorAvisaDeLaConexion() {
		// No arrancarServidor here, so nothing listens on the proxy port and the call fails as a
		// connection error.
		Activator a = abrir();
		aceptar(a, "600111222", "600111222", "CENTRO_123456");
		esperar(() -> dialogo(R.string.mensaje_error_conexion) != null);
		assertFalse(prefs().getBoolean("activado", false));
	}
}
