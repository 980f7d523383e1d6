/*
 * Mutable record of a container's id, path, name, version and source type; both ints start at -1
 * until assigned.
 */
package app.files;

public final class ContainerInfo {
  public String containerId;
  public String containerPath;
  public String containerName;
  public int version = -1;
  public int sourceType = -1;

}
