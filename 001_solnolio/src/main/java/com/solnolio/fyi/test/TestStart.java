/*
 * Startup tests for the licence check. setUp moves the real settings file aside and tearDown puts
 * it back, so each test starts with no settings file and any file a test writes is thrown away.
 * ModalDialogs answers the dialogs in the order they appear and records their texts for the
 * assertions. One test swaps in a SecurityManager that turns System.exit into an exception so the
 * test survives the program ending; another runs the web app in Jetty as the licence server.
 */
package com.solnolio.fyi.test;

import com.solnolio.fyi.FyiProperties;
import com.solnolio.fyi.MainClass;
import com.solnolio.fyi.control.test.fixture.ModalDialogs;
import com.solnolio.fyi.dialog.RegisterDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;

import junit.framework.TestCase;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The start and its licence check: with no licence the program shows the expiry message and the
 * register dialog and ends; the register dialog refuses a wrong number and asks the licence
 * server, here the project's servlet in Jetty.
 */
public class TestStart extends TestCase {

    private static final File PROPERTIES = new File("database/javacontactor.properties");
    private static final File SAVED = new File("database/javacontactor.properties.saved");

    protected void setUp() throws Exception {
        // Clears a backup left by an earlier aborted run, so it does not get in the way of the
        // rename that follows.
        SAVED.delete();
        PROPERTIES.renameTo(SAVED);
    }

    protected void tearDown() throws Exception {
        PROPERTIES.delete();
        SAVED.renameTo(PROPERTIES);
    }

    public void testStartWithoutLicenceShowsExpiryAndRegisterThenEnds() throws Exception {
        // A one-element array lets the anonymous SecurityManager write the exit status back; -1
        // means exit was never called.
        final int[] exitStatus = {-1};
        SecurityManager securityManager = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // An empty body allows every other permission, so only exit is intercepted.
            public void checkPermission(Permission permission) {
            }
            public void checkExit(int status) {
                exitStatus[0] = status;
                // The status is recorded before throwing, because the exception stops the exit and
                // the assertion below expects a normal status of 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The first dialog, the expiry message, is answered OK; the second, the register
            // dialog, is closed.
            ModalDialogs dialogs = ModalDialogs.answer(new String[] {"OK", "[close]"});
            new MainClass();
            List texts = dialogs.getTexts();
            assertTrue(texts.get(0).toString().indexOf("Your temporary license has expired") != -1);
            assertTrue(texts.get(1).toString().indexOf("License Number") != -1);
            assertEquals(0, exitStatus[0]);
            assertTrue("a new settings file is written", PROPERTIES.exists());
        } finally {
            // Restores the previous manager even when an assertion fails, so later tests can exit
            // normally again.
            System.setSecurityManager(securityManager);
        }
    }

    public void testWrongLicenceNumberRefused() throws Exception {
        FyiProperties props = new FyiProperties(PROPERTIES.getPath());
        // Types the number and presses Enter Registration; the refusal message is the second
        // dialog and is dismissed with OK.
        ModalDialogs dialogs = ModalDialogs.answer(new String[] {"12345678=>Enter Registration", "OK", "[close]"});
        new RegisterDialog(new JFrame(), props);
        assertTrue(dialogs.getTexts().get(1).toString().indexOf("Not a valid license number") != -1);
        assertFalse(props.isRegisteredVersion());
    }

    public void testRegisterRequestAnsweredByLicenseServerInJetty() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the connector below.
        Server server = new Server(0);
        server.setHandler(new WebAppContext("001_solnolio/src/main/webapp", "/app"));
        server.start();
        try {
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            Properties settings = new Properties();
            // The register dialog is pointed at the local servlet through this property in the
            // settings file written next.
            settings.put("LICENSE_SERVER_URL", "http://127.0.0.1:" + port + "/app/licenseServer");
            FileOutputStream out = new FileOutputStream(PROPERTIES);
            settings.store(out, null);
            out.close();
            FyiProperties props = new FyiProperties(PROPERTIES.getPath());

            ModalDialogs dialogs = ModalDialogs.answer(new String[] {"Get Registration", "OK", "[close]"});
            new RegisterDialog(new JFrame(), props);
            // the servlet answers a licence code, which is not one of the dialog's answer numbers
            assertTrue(dialogs.getTexts().get(1).toString().indexOf("Bad response from server") != -1);
        } finally {
            server.stop();
        }
    }
}
