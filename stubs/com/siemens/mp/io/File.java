// Stand-in for the phone maker's file API (com.siemens.mp.io.File), which no registry serves:
// the members FileBrowser calls, working on this machine's disk with paths taken as given.
package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class File
{
    private final List<RandomAccessFile> open = new ArrayList<RandomAccessFile> () ;

    public String [] list (String folder) throws IOException
    {
        String names [] = new java.io.File (folder).list () ;
        if (names == null)
            throw new IOException ("not a folder: " + folder) ;
        return names ;
    }

    // Opens the file for reading and writing, creating it when missing; gives its descriptor.
    public int open (String path) throws IOException
    {
        open.add (new RandomAccessFile (path, "rw")) ;
        return open.size () - 1 ;
    }

    public int length (int fd) throws IOException
    { return (int) open.get (fd).length () ; }

    public int read (int fd, byte buffer [], int offset, int count) throws IOException
    { return open.get (fd).read (buffer, offset, count) ; }

    public int write (int fd, byte buffer [], int offset, int count) throws IOException
    {
        open.get (fd).write (buffer, offset, count) ;
        return count ;
    }

    public void close (int fd) throws IOException
    {
        open.get (fd).close () ;
        open.set (fd, null) ;
    }
}
