/*
 * Checked exception for parameter configuration errors that reports itself when created and keeps
 * its text in a public field. The message-only constructor prints the message and its own stack
 * trace, while the wrapping one appends the inner exception's message, logs that at info level and
 * prints the inner trace.
 */
package com.st.microxplorer.plugins.ip.gpio.util;

import org.apache.log4j.Logger;

public class ParamConfigException extends Exception {
    
    static final Logger log = Logger.getLogger(ParamConfigException.class.getName());
    
    public String ErrorMessage;
    
    public ParamConfigException(String msg){
        super(msg);
        System.out.print(msg);
        this.printStackTrace();
        setErrorMessage(msg);
    }
            
    public ParamConfigException(Exception e, String msg){
        super(msg);
        // Only ErrorMessage gets this combined text; getMessage() still returns the original msg,
        // since super received it before the reassignment.
        msg=msg+"\n"+e.getMessage();
        log.info(msg+"\n");
        e.printStackTrace();
        setErrorMessage(msg);
    }

    /**
     * @return the ErrorMessage
     */
    public String getErrorMessage() {
        return ErrorMessage;
    }

    /**
     * @param ErrorMessage the ErrorMessage to set
     */
    public final void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }
    
}
