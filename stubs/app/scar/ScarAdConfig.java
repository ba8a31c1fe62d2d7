// Stand-in for a library internal: the unity3d SCAR ad configuration that ad/scar's banner adapter takes.
package app.scar;

public class ScarAdConfig {
}
