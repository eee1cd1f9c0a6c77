package com.ibm.bpm.command;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;

/**
 * This class consumes the output stream of an executed process;
 * It is used to avoid dead-lock.
 * 
 *
 */
public class StreamCollectionThread extends Thread {
    /**
     * copyright
     */
    public final static String COPYRIGHT = "(c) Copyright IBM Corporation 2009."; //$NON-NLS-1$
    
    /**
     * Output is read and discarded; draining it keeps the child process from blocking on a full
     * pipe.
     */
    public static Writer EMPTYWRITER = new Writer(){
        public void flush() throws IOException {
         
        }
        
        public void close() throws IOException {
    
        }
        
        public void write(char[] input, int startOffset, int length) throws IOException {
    
        }    
    };
    
    /**
     * this constructor starts a thread to consume the given input stream
     * @param inputstream
     */
    public StreamCollectionThread(final InputStream inputstream){
        super(new Runnable(){
            public void run() {
                InputStreamReader reader = new InputStreamReader(inputstream);
                Writer writer = EMPTYWRITER;
                
                // Any error while consuming the stream is ignored
                try{
                    // A negative read means end of stream; the loop ends when the process closes
                    // its output.
                    char buf[] = new char[8192];
                    int len;                 
                    while ((len = reader.read(buf)) >= 0) {
                        writer.write(buf, 0, len);
                    }
                    writer.flush();
                } catch (Throwable t){
                    
                }
            }
        });
        
        // The thread starts as soon as it is built, so the stream is drained before the caller
        // waits for the process.
        start();
    }
    
    /**
     * stop consuming stream; it will last maximal 5 seconds for the thread to finish, 
     * otherwise, it will be interrupted
     */
    public void finish(){
        try{
            // Waits at most 5000 ms for the stream to reach its end.
            join(5000);
        }catch(InterruptedException ex){
          // ignore here
        }
        
        if (isAlive()){
            // Interrupting does not unblock a read in progress, so the thread may go on running.
            interrupt();
        }
    }
    
}
