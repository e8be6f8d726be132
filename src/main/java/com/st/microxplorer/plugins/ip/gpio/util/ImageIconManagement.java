/*
 * Shows a classpath image on a Swing label, or the text "Image not found" when the resource is
 * missing. updateLabel joins path and name with no separator, so path must end with its own slash.
 */
package com.st.microxplorer.plugins.ip.gpio.util;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class ImageIconManagement {
       
    static final Logger log =
            Logger.getLogger(ImageIconManagement.class.getName());

    public static void updateLabel(Class c, JLabel lb, String path, String name ){
        ImageIcon icon=createImageIcon(c,path+name);
        lb.setIcon(icon);
        if (icon != null) {
            lb.setText(null);
        } else {
            lb.setText("Image not found");
        }
    }
    
    private static ImageIcon createImageIcon(Class c, String path){
        // A leading slash makes the path absolute; otherwise it resolves against the package of c.
        URL imgURL=c.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            log.error("Couldn't find file: " + path);
            return null;
        }
    }
    
}
