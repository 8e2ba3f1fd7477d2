/*
 * Wallpaper service returning an engine that overrides nothing, so default Engine behavior
 * applies.
 */
package us.quabenex.camera.ghost.detector.radar.paranormal;

import android.service.wallpaper.WallpaperService;

public class Qhtbsdrfs extends WallpaperService {
	
	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}
	
	class WallpaperEngine extends Engine {
		
		public WallpaperEngine() {
			
		}
	}
}
