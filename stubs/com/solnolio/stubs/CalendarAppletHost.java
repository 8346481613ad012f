package com.solnolio.stubs;

import com.solnolio.fyi.applet.CalendarApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * A stand-in for the applet host (a browser's applet plug-in), which is not to be had: it does
 * the host's part and no more. It gives CalendarApplet its parameters (taskDatabase on the
 * publish/subscribe stand-in, fields as a file: URL of database/fields.txt), puts it in a
 * window and calls init and start.
 * Usage: CalendarAppletHost email password [host]
 */
public class CalendarAppletHost implements AppletStub {

    public static void main(String[] args) throws Exception {
        show(args[0], args[1], args.length > 2 ? args[2] : "127.0.0.1").setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public static JFrame show(String email, String password, String host) throws MalformedURLException {
        CalendarAppletHost stub = new CalendarAppletHost();
        stub.parameters.put("taskDatabase", "http://" + host + ":8080/fyisoft/subscribe");
        stub.parameters.put("fields", new File("database/fields.txt").toURI().toURL().toString());
        stub.parameters.put("email", email);
        stub.parameters.put("wd", password);
        stub.parameters.put("dataType", "1");
        CalendarApplet applet = new CalendarApplet();
        applet.setStub(stub);
        JFrame frame = new JFrame("Calendar applet");
        frame.getContentPane().add(applet);
        frame.setSize(800, 600);
        applet.init();
        applet.start();
        frame.setVisible(true);
        return frame;
    }

    /**
     * Always true, unlike a browser host, which reports inactive before start.
     */
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        try {
            return new File(".").toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    /**
     * Null here, whereas a browser host gives the applet its context.
     */
    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }

    private final Map<String, String> parameters = new HashMap<>();
}
