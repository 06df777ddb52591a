/*
 * Lists directories and reads or writes files below a root path through the File class, tracking
 * the current directory in the inherited currentPath. listDirectory moves currentPath to the root,
 * up one level or into a named subdirectory. It calls listFiles to build an implicit List titled
 * with the directory name, which begins with the parentDir entry unless the path equals rootPath.
 * readFile and writeFile resolve file names against currentPath.
 */
import com.siemens.mp.io.File;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class FileBrowser extends FileSystemAccess
{
  private File          f ;
  
  public        FileBrowser  (Image diricon, Image fileicon, String rootPath)
  {
    super (diricon, fileicon, rootPath) ;
    f = new File () ;
  }
  
  // прочитать список файлов в каталоге path
  
  public List       listFiles       (String name) throws Exception
  { 
    String        path, nl [] ;
    int           i ;
  
    // установить путь к каталогу
    if (name == null)
    {
      path = currentPath ;
      i = path.lastIndexOf (separator) ;
      // With no name, the title is the last path segment; a path whose separator is absent or only
      // at index 0 uses the whole path as the title.
      if (i > 0) name = path.substring (i+1) ; else name = path ;
    }
    else path = currentPath + separator + name ;
    // A trailing separator is passed to list; a null result leaves the list holding at most the
    // parent entry.
    nl = f.list (path+separator) ;

    // метод выдает список с заголовком
    List fl ;
    fl = new List (name, List.IMPLICIT) ;
    // добавить каталог наверх
    if (path.compareTo (rootPath) != 0) 
      fl.append (parentDir, null) ;
    // добавить файлы и каталоги
    if (nl != null)
      for (i = 0; i < nl.length; i++)
        fl.append (nl [i], null) ;
    return fl ;
  }  
  
  // выбрать другой каталог
  
  public List       listDirectory    (String name) throws Exception
  {
    List            l ;
    int             i ;
      
    l = null ;
    if (name == null)
    {
      currentPath = rootPath ;
      l = listFiles (null) ;
    }
    else  
      if (name.compareTo (parentDir) == 0)
      {
        // Going up trims the last segment; if the separator is not found past index 0, currentPath
        // stays as it is.
        i = currentPath.lastIndexOf (separator) ;
        if (i > 0)
          currentPath = currentPath.substring (0, i) ;
        l = listFiles (null) ;
      }
      else
      {
        // listFiles runs before currentPath changes, so if listing throws, the path keeps its
        // previous value.
        l = listFiles (name) ;
        currentPath += separator + name ;
      }
    return l ;
  }
  
  public int    readFile          (byte buffer [], int bufferOffset, String fileName)  
                                  throws Exception
  {
    int     n, i, fd ;
  
    n = 0 ;
    fd = f.open (currentPath+separator+fileName) ;
    n = f.length (fd) ;
    // Reads repeatedly because a read may return fewer bytes than asked; buffer needs room for
    // bufferOffset+n bytes.
    for (i = 0; i != n;)
      i += f.read (fd, buffer, i + bufferOffset, n-i) ;
    f.close (fd) ;
    return n ;
  }
  
  public void   writeFile         (byte buffer [], int bufferOffset, int size, String fileName)
                                  throws Exception
  {
    int     fd, i ;
    
    // As in readFile, fileName is joined to the current path.
    fd = f.open (currentPath+separator+fileName) ;
    // Writes in a loop for the same reason, until all size bytes from bufferOffset are accepted.
    for (i = 0; i != size;) i += f.write (fd, buffer, i + bufferOffset, size-i) ;
    f.close (fd) ;
  }
}
