/*
 * Tests the tools menu by list position: 0 sends pending entries, 1 resets the activation, 2
 * clears sent entries after asking, and 3 closes. elegir clicks an item with its position also
 * used as the id.
 */
package solvatra.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import gt.databases.manageBD;

/** El menu de herramientas (el envio de pendientes esta en FichajeTest). */
public class HerramientasTest extends PruebaApp {

	private final manageBD bd = new manageBD();

	private Herramientas abrir() {
		return Robolectric.buildActivity(Herramientas.class).setup().get();
	}

	private void elegir(Herramientas h, int opcion) {
		((ListView) h.findViewById(R.id.herramientas_LI_menu)).performItemClick(null, opcion, opcion);
	}

	@Test
	public void resetDesactivaElDispositivo() {
		activar(true);
		Herramientas h = abrir();
		elegir(h, 1);
		// Reset stores "999999999" as the phone, empties the client, clears "activado" and
		// finishes the activity.
		assertEquals("999999999", prefs().getString("preferences_mi_tlf", ""));
		assertEquals("", prefs().getString("preferences_cliente_install", "x"));
		assertFalse(prefs().getBoolean("activado", true));
		assertTrue(h.isFinishing());
	}

	@Test
	public void limpiarBorraSoloLosEnviadosTrasConfirmar() {
		activar(false);
		fichajeQR("0000000004", "CENTRO_123456", "E");
		esperar(() -> bd.of_getPendientes(app) == 1);
		// Adds one row beside the pending QR entry; after clearing, only the pending one is left.
		bd.insertBD(app, "0000000004", "600111222", "01/01/2026", "08:00:00", "CENTRO_123456", "S", "S", "WEB", "QR", "USUARI");

		Herramientas h = abrir();
		elegir(h, 2);
		// The confirmation message embeds a count of 1 between its two string parts.
		String pregunta = app.getString(R.string.mensaje_pendientes_parte1) + 1 + app.getString(R.string.mensaje_pendientes_parte2);
		esperar(() -> dialogo(pregunta) != null);
		dialogo(pregunta).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar(() -> dialogo(R.string.mensaje_bd_reiniciada) != null);
		assertEquals(1, bd.of_getTotal(app));
		assertEquals(1, bd.of_getPendientes(app));
	}

	@Test
	public void elEnvioQueTerminaTrasCerrarNoMuestraNada() throws Exception {
		// The send is started and its progress dialog cancelled, then the activity is destroyed.
		// After the background work has had a second and the main looper has run, no completion
		// dialog may be showing.
		activar(false);
		ActivityController<Herramientas> pantalla = Robolectric.buildActivity(Herramientas.class).setup();
		elegir(pantalla.get(), 0);
		ShadowDialog.getLatestDialog().cancel();
		pantalla.pause().stop().destroy();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(dialogo(R.string.herramientas_entrega_fichajes));
	}

	@Test
	public void cerrarSaleDeHerramientas() {
		Herramientas h = abrir();
		elegir(h, 3);
		// Item 3 only finishes the activity.
		assertTrue(h.isFinishing());
	}
}
