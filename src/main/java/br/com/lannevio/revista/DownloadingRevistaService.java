/*
 * Extends the generic download service. After the base class has handled a finished download, a
 * successful magazine download is saved through RevistaDAO and announced with a local broadcast.
 */
package br.com.lannevio.revista;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.download.DownloadTO;
import br.com.lannevio.download.DownloadingService;
import br.com.lannevio.persistencia.dao.RevistaDAO;
import br.com.lannevio.persistencia.po.RevistaPO;
import br.com.lannevio.to.RevistaTO;
import br.com.lannevio.util.Actions;

public class DownloadingRevistaService extends DownloadingService{

	
	@Override
	public void finishDownload(DownloadTO to) {
		super.finishDownload(to);
        // Failed downloads are neither stored nor announced.
        if (!to.getError()) {
    		new RevistaDAO(getApplicationContext()).create(new RevistaPO((RevistaTO)to.getDetalheTO()));
    		// ListBaixadoFragment listens for this action and rebuilds its list when it arrives.
    		Intent in = new Intent(Actions.getRefreshRevistaDownload());
    		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);
        }
	}
}
