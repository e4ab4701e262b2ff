/*
 * Queues outgoing POST requests, stored through SubmitRequestDAO, and sends them one at a time on
 * a background handler thread while running as a foreground service. onCreate starts the thread
 * and re-queues every stored request. onStartCommand stores a new request taken from its intent
 * extra and queues it with its start ID. The handler removes a stored request when the server
 * reports success, when the request has no inclusion date, or when it is more than 30 days old;
 * otherwise the request stays stored for a later start. When offline, the handler enables
 * VerificaPendenciaRequestReceiver instead of sending.
 */
package br.com.lannevio.inbox;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.gcm.NotificationChannelBuilder;
import br.com.lannevio.persistencia.dao.SubmitRequestDAO;
import br.com.lannevio.persistencia.po.SubmitRequestPO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.SubmitRequestTO;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class SubmitRequestService extends Service {
	
	public static final String TAG = "submitRequestService";
	
	public static final int ID_NOTIFICACAO = 1024;
	
	/**
	 * Shared by every message, and all messages are handled on the single handler thread.
	 */
	private ObjectMapper mapper = new ObjectMapper();
	
	/**
	 * Created in onCreate before any message is queued; onStartCommand and the handler both depend
	 * on it being set.
	 */
	private SubmitRequestDAO submitRequestDAO;
	

    // Handler that receives messages from the thread
    private final class ServiceHandler extends Handler {


        public ServiceHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the handler thread, one message at a time, in the order the messages were
         * queued. msg.obj is the SubmitRequestTO, and arg1 is the start ID, or -1 for requests
         * re-queued from onCreate, so those messages never stop the service.
         */
        @Override
        public void handleMessage(Message msg) {
        	LogHelper.log(TAG, "Tratando mensagem...");

        	// When offline, the request is left in storage and the receiver is enabled below, so
        	// it can be retried on a later start.
        	if (FragmentExtended.isOnline(SubmitRequestService.this)) {
            	SubmitRequestTO submitRequestTO = (SubmitRequestTO)msg.obj;
            	
            	try {
	            	RequestHelper requestHelper = new RequestHelper(SubmitRequestService.this);
	            	String retornoJson = requestHelper.post(TAG, submitRequestTO.getUrl(), submitRequestTO.getParams());
	            	TypeFactory tf = mapper.getTypeFactory(); 
	            	// The response is read as RetornoMensageriaWS with a JsonNode payload and
	            	// CriticaMensageriaTO critiques. A parametric JavaType is needed because a
	            	// plain Class would lose the generic arguments.
	            	JavaType type = tf.constructParametricType(RetornoMensageriaWS.class, JsonNode.class, CriticaMensageriaTO.class);
	            	
	            	RetornoMensageriaWS<JsonNode,CriticaMensageriaTO> retorno = mapper.readValue(retornoJson, type);
	            	
	            	if (retorno.getStatus()) {
	            		LogHelper.log(TAG, "Mensagem enviada com sucesso.");
	            		
	            		// Removal goes by primary key, so the TO must carry the row id, which
	            		// onStartCommand sets after create.
	            		submitRequestDAO.removeByPK( new SubmitRequestPO(submitRequestTO));
	            	} 
	            	else {
	            		
	            		if (submitRequestTO.getDtInclusao() != null) {
		            		Date dtAtual = new Date();
		            		
		            		long diferenca = dtAtual.getTime() - submitRequestTO.getDtInclusao().getTime();
		            		
		            		// Counts whole days by integer division. 31 days and 2 hours is
		            		// 2,685,600,000 ms / 86,400,000 = 31, which exceeds 30, so the request
		            		// is deleted. 30 days and 23 hours truncates to 30, so the request is
		            		// kept.
		            		long dias = diferenca / (24L * 60L * 60L * 1000L);
		            		
		            		if (dias > 30) {
		            			
		            			LogHelper.log( new Exception("Excluindo requisição por ter extrapolado o prazo de tentativas: "+submitRequestTO.getUrl()+"?"+submitRequestTO.getParams()));
		            			
		            			submitRequestDAO.removeByPK( new SubmitRequestPO(submitRequestTO));
		            		}
	            		}
	            		else {
	            			LogHelper.log( new Exception("Excluindo por não ter data de inclusão: "+submitRequestTO.getUrl()+"?"+submitRequestTO.getParams()) );
	            			
	            			
	            			submitRequestDAO.removeByPK( new SubmitRequestPO(submitRequestTO));
	            		}

	            	}
            	}
            	catch (IOException e) {
            		// A network or parse failure is only logged, and the request stays stored for
            		// a later attempt.
            		LogHelper.log(e);
				}
            	
            	
			}
            else {
            	
            	LogHelper.log(TAG, "Habilitando receiver");
        		
            	ComponentName receiver = new ComponentName(SubmitRequestService.this, VerificaPendenciaRequestReceiver.class);
        		 getPackageManager().setComponentEnabledSetting(receiver,
        		    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        		    PackageManager.DONT_KILL_APP);
			}

            // Stop the service using the startId, so that we don't stop
            // the service in the middle of handling another job
            if (msg.arg1 > 0)
            	stopSelf(msg.arg1);
        }
    }

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;

    @Override
    public void onCreate() {
    	
    	
        LogHelper.log(TAG, "Creating service...");

    	super.onCreate();
    	


        
        // notifyID is 1 below Android O. From O on it is 2, and a notification channel is created
        // first, since notifications there need one.
        int notifyID = 1;
        NotificationChannelBuilder channelBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        	channelBuilder = new NotificationChannelBuilder(this);
        	channelBuilder.createNotificationChannel();
        	notifyID = 2;
        }
        else
        	channelBuilder = new NotificationChannelBuilder(this);
        

        Notification notification = channelBuilder.fakeNotification();

        startForeground(notifyID, notification);

        // All sends run on this single background-priority thread, so requests never go out
        // concurrently and the handler's queue order is the send order.
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler 
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        submitRequestDAO = new SubmitRequestDAO(this);
        
        // Every stored request is re-queued with arg1 = -1, so handling these messages never stops
        // the service.
        List<SubmitRequestPO> listaPendentes = submitRequestDAO.findAll();
        
        LogHelper.log(TAG, "Buscando pendentes: "+listaPendentes.size());
        

        if (listaPendentes.isEmpty()) {
        	LogHelper.log(TAG, "Encerrando sem mensagens");
        }
        else {
	        for (SubmitRequestPO submitRequestPO : listaPendentes) {
	        	
	        	SubmitRequestTO submitRequestTO = submitRequestPO.getSubmitRequestTO();
	        	
	    
	        	Message msg = mServiceHandler.obtainMessage();
	            msg.arg1 = -1;
	            msg.obj = submitRequestTO;
	            mServiceHandler.sendMessage(msg);
			}
	        
	        LogHelper.log(TAG, "Encerrando depois de submeter o envio de todas");
	        
	        // The service is not stopped here: onStartCommand always follows, and the stop comes
	        // with its start ID once the queued messages before it are handled.
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // For each start request, send a message to start a job and deliver the
        // start ID so we know which request we're stopping when we finish the job
    	

        LogHelper.log(TAG, "Starting command...");

		
		if (intent != null && intent.hasExtra("paramSubitRequestTO")) {
			SubmitRequestTO submitRequestTO = (SubmitRequestTO) intent.getSerializableExtra("paramSubitRequestTO");
			
			// The request is stored before it is queued, so it survives a failed send. The
			// returned row id, cast to int, is set on the TO so the handler can remove the row by
			// key.
			int idSalvo = (int) submitRequestDAO.create(new SubmitRequestPO(submitRequestTO));
			
			submitRequestTO.setId(idSalvo);

            Message msg = mServiceHandler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = submitRequestTO;
            mServiceHandler.sendMessage(msg);
		}
		else {
			LogHelper.log(TAG, "Executando sem parâmetros"); 
			// Posting stopSelf to the handler, rather than calling it now, runs it after every
			// message already queued, including those from onCreate. With START_STICKY, a restart
			// after the process is killed arrives here with a null intent.
			mServiceHandler.post(() -> stopSelf(startId));
		}		

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        LogHelper.log(TAG, "Encerrando servico...");
        
        stopForeground(true);
        // Ends the handler thread's loop. Messages still queued are dropped, but their requests
        // remain in storage.
        mServiceLooper.quit();
    }
}
