// Stand-in for LogoVO of the HDViet player library (icetea.com.hdvietplayer.player), which is not
// served here. The app only reads it from the "Logo" list of a detail answer (through Gson) and
// hands the list to PlayerData; no member of it is used, and this stand-in draws no logo.
package icetea.com.hdvietplayer.player;

public class LogoVO {
}
