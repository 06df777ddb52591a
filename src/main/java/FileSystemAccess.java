import javax.microedition.lcdui.Image;

// Доступ к файловой системе телефона: корень и текущий каталог

public class FileSystemAccess
{
  protected   String      rootPath ;
  protected   String      currentPath ;
  protected   String      separator = "/" ;
  protected   String      parentDir = ".." ;
  
  public        FileSystemAccess  (Image diricon, Image fileicon, String rootPath)
  {
    this.rootPath = rootPath ;
    // The current folder starts at the root; the separator and parent name are fixed.
    currentPath = rootPath ;
  }
}
