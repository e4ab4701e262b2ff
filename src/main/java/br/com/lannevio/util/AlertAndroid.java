/*
 * Builds and shows modal AlertDialog popups: one-button notices, yes/no and confirm/cancel
 * choices, retry prompts, and error lists made from objects that have a description. Every dialog
 * uses the same themed builder, and all but one are made non-cancelable so only their buttons
 * close them. Many of them also swallow the search key through a key listener. Overloads taking
 * resource ids or plain strings funnel into a few full builders, where a null argument means that
 * part is left out. Some variants finish the calling Activity from a button, and the Padrao
 * variants fetch their title from CustomizacaoCliente on every call.
 */
package br.com.lannevio.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.contato.ContatoActivity;
import br.com.lannevio.to.CriticaTO;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static helpers and icon constants. No state is kept between calls, so each call creates and
 * shows a fresh dialog.
 */
public class AlertAndroid {

    /**
     * Built-in platform drawable ids meant for the Integer icon argument of the showConfirmDialog
     * builders; IC_ERROR reuses the input-delete drawable.
     */
    public final static int IC_ERROR = android.R.drawable.ic_input_delete;
    public final static int IC_INFO = android.R.drawable.ic_dialog_info;
    public final static int IC_WARNING = android.R.drawable.ic_dialog_alert;

    /**
     * The int title boxes to Integer, so the call lands in the Integer-message builder with no
     * icon, and OK just dismisses.
     */
    public static void showConfirmDialog(Context context, int title, int message){
        AlertAndroid.showConfirmDialog(context, null, title, message, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * With a null title and an int message, only the Integer-message overload fits, so the dialog
     * has neither a title nor an icon.
     */
    public static void showConfirmDialog(Context context, int message){
        AlertAndroid.showConfirmDialog(context, null, null, message, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The String message selects the String builder. Since the dialog is not cancelable, tapping
     * OK is the way out, and it always finishes the Activity as well.
     */
    public static void showConfirmDialogAndFinish(final Activity activity, String message){
        AlertAndroid.showConfirmDialog(activity, null, null, message, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
    }

    /**
     * The int icon is boxed for the String builder, which sets it because it is non-null here; OK
     * also finishes the Activity.
     */
    public static void showConfirmDialogAndFinish(final Activity activity, int icon, String message){
        AlertAndroid.showConfirmDialog(activity, icon, null, message, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
    }

    /**
     * Resolves the resource to text first, then reuses the String version, so the OK button still
     * finishes the Activity.
     */
    public static void showConfirmDialogAndFinish(final Activity activity, int icon, int message){
        showConfirmDialogAndFinish(activity, icon, activity.getString(message));
    }

    /**
     * All three ids are boxed into the Integer builder, so icon, title and message are all shown.
     */
    public static void showConfirmDialog(Context context, int icon, int title, int message){
        AlertAndroid.showConfirmDialog(context, icon, title, message, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Delegates with a null icon. A caller may pass a null title to get a dialog with only a
     * message.
     */
    public static void showConfirmDialog(Context context, Integer title, int message, OnClickListener listener){
        showConfirmDialog(context, null, title, message, listener);
    }

    /**
     * Text-message variant; the null icon is skipped by the String builder.
     */
    public static void showConfirmDialog(Context context, Integer title, String message, OnClickListener listener){
        showConfirmDialog(context, null, title, message, listener);
    }

    /**
     * Full Integer-resource builder in which each null argument is skipped, so passing all nulls
     * yields an empty, untitled dialog with just OK. setCancelable(false) blocks the back key and
     * taps outside, leaving the OK listener as the only exit.
     */
    public static void showConfirmDialog(Context context, Integer icon, Integer title, Integer message, OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false);
        if(message != null)
            builder.setMessage(message);
        if(icon != null)
            builder.setIcon(icon);
        // The OK label is always the app's ok string resource. The listener is the caller's, or
        // the plain dismiss passed in by the short overloads.
        builder.setPositiveButton(R.string.ok, listener);
        if(title != null)
            builder.setTitle(title);
        AlertDialog dialog = builder.create();
        // Returning true for the search key consumes it, so it is not handled further while the
        // dialog is up. Every other key returns false and keeps its normal handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Unlike the Integer builders, this takes no icon or listener, and its OK button always just
     * dismisses.
     */
    public static void showConfirmDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false);
        if(message != null)
            builder.setMessage(message);
        builder.setPositiveButton(R.string.ok , new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if(title != null)
            builder.setTitle(title);
        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }
    /**
     * Boxes the int to Integer and uses the default-title builder below, with an OK that
     * dismisses.
     */
    public static void showConfirmDialogPadrao(Context context, int message) {
        AlertAndroid.showConfirmDialogPadrao(context, message,new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public static void showConfirmDialogPadrao(Context context, String message) {
        AlertAndroid.showConfirmDialogPadrao(context, message,new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
    
    /**
     * A new CustomizacaoCliente is made on each call and supplies the title, so the caller cannot
     * choose the title here. A null message leaves only the title and OK.
     */
    public static void showConfirmDialogPadrao(Context context, String message, OnClickListener listener) {
        CustomizacaoCliente cliente = new CustomizacaoCliente(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false);
        builder.setTitle(cliente.getTituloAlertaInterno());
        if(message != null)
            builder.setMessage(message);
        builder.setPositiveButton(R.string.ok , listener);
        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }
    
    /**
     * Same as the String version but takes a resource id. The null check on the boxed value lets
     * callers omit the message.
     */
    public static void showConfirmDialogPadrao(Context context, Integer message, OnClickListener listener) {
        CustomizacaoCliente cliente = new CustomizacaoCliente(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false);
        builder.setTitle(cliente.getTituloAlertaInterno());
        if(message != null)
            builder.setMessage(message);
        builder.setPositiveButton(R.string.ok , listener);
        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }
    
    /**
     * Mirrors the Integer builder but takes the message as text. The String overloads and the
     * AndFinish variants end up here.
     */
    public static void showConfirmDialog(Context context, Integer icon, Integer title, String message, OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false);
        if(message != null)
            builder.setMessage(message);
        if(icon != null)
            builder.setIcon(icon);
        builder.setPositiveButton(R.string.ok , listener);
        if(title != null)
            builder.setTitle(title);
        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    // ************************* Métodos para Yes/No ******************************//
    public static void showYesNoDialog(Context context, String title,
                                           String message, OnClickListener positive, OnClickListener negative) {
        // Title and message are set without null checks, and the buttons read Sim and Nao from
        // resources. AlertDialog closes itself after a button's listener runs, so either listener
        // may be null and that button then only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.sim, positive)
                .setNegativeButton(R.string.nao, negative);

        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Same as above, except that the positive label is the caller's text and the negative button
     * reads Cancelar instead of Nao.
     */
    public static void showYesNoDialog(Context context, String title,
                                       String message, OnClickListener positive, OnClickListener negative, String labelPositive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton(labelPositive, positive)
                .setNegativeButton(R.string.cancelar, negative);

        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }
    
    
    /**
     * Default-title yes/no: the title comes from CustomizacaoCliente instead of the caller, and
     * the rest matches the String yes/no dialog.
     */
    public static void showYesNoDialogPadrao(Context context,
            String message, OnClickListener positive, OnClickListener negative) {
        CustomizacaoCliente cliente = new CustomizacaoCliente(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false).setTitle(cliente.getTituloAlertaInterno()).setMessage(message)
                .setPositiveButton(R.string.sim, positive)
                .setNegativeButton(R.string.nao, negative);

        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /*
     * Método para dialogs da tela
     */
    public static void showYesNoDialog(final Context context, int title,
                                           int message, OnClickListener positive, OnClickListener negative) {
        // Resource-id yes/no. Unlike the String variants, no key listener is installed, so the
        // search key keeps its default handling here.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.sim, positive)
                .setNegativeButton(R.string.nao, negative);

        builder.create().show();
    }

    /**
     * Same shape as the yes/no dialog, with Confirmar and Cancelar labels and the search key
     * swallowed.
     */
    public static void showConfirmarCancelarDialog(final Context context, String title,
                                                 String message, OnClickListener positive, OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.confirmar, positive)
                .setNegativeButton(R.string.cancelar, negative);

        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }
    
    /**
     * Resource-id form of the confirm/cancel dialog, also without a key listener.
     */
    public static void showConfirmarCancelarDialog(final Context context, int title,
            int message, OnClickListener positive, OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false).setTitle(title).setMessage(message)
        .setPositiveButton(R.string.confirmar, positive)
        .setNegativeButton(R.string.cancelar, negative);
    
        builder.create().show();
    }

    /**
     * Shows the fixed retry title and message. Retrying is left to the caller's listener, while
     * Cancelar dismisses and finishes the Activity, so the screen closes if the user gives up.
     */
    public static void showRetryDialog(final Activity activity, OnClickListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false)
                .setTitle(R.string.popup_retry_titulo)
                .setMessage(R.string.popup_retry_message)
                .setPositiveButton(R.string.tentar_novamente, listener)
                .setNegativeButton(R.string.cancelar, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
         });

        builder.create().show();
    }

    /**
     * Both buttons are handed to the caller, so nothing is finished here; what Cancelar does is
     * entirely up to cancelListener.
     */
    public static void showRetryDialog(final Activity activity, OnClickListener listener, OnClickListener cancelListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false)
                .setTitle(R.string.popup_retry_titulo)
                .setMessage(R.string.popup_retry_message)
                .setPositiveButton(R.string.tentar_novamente, listener)
                .setNegativeButton(R.string.cancelar, cancelListener);

        builder.create().show();
    }

    /**
     * Cancelar only dismisses, and the Activity stays open.
     */
    public static void showRetryDialogWithoutFinish(final Activity activity, OnClickListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.accentThemeColorDialogTheme);
        builder.setCancelable(false)
                .setTitle(R.string.popup_retry_titulo)
                .setMessage(R.string.popup_retry_message)
                .setPositiveButton(R.string.tentar_novamente, listener)
                .setNegativeButton(R.string.cancelar, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    public static void showCriticaDialog(final Context context, List<? extends HasDescription> criticas){
        final CustomizacaoCliente cliente = new CustomizacaoCliente(context);
        String descricao = "";

        if(criticas != null && criticas.size() > 0){
            for (HasDescription critica : criticas) {
                // Appends each description followed by a newline. Descriptions A and B give A,
                // newline, B, newline, and a null or empty list leaves an empty message.
                descricao += critica.getDescricao() + "\n";
            }
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);

        // Not cancelable, so the user must pick OK or the help button. The help button, labelled
        // by CustomizacaoCliente, starts ContatoActivity from the given context.
        alertDialog.setCancelable(false)
                .setTitle(R.string.atencao)
                .setMessage(descricao)
                .setPositiveButton(R.string.ok,new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(cliente.getLabelAjudaCritica(),new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, ContatoActivity.class);
                        context.startActivity(intent);
                    }
                }).create();

        alertDialog.create().show();
    }

    /**
     * Builds the message the same way as showCriticaDialog but is cancelable, so the back key or a
     * tap outside also closes it. The lambdas act like the anonymous listeners above.
     */
    public static void showCriticaDialogCancelable(final Context context, List<? extends HasDescription> criticas){
        final CustomizacaoCliente cliente = new CustomizacaoCliente(context);
        String descricao = "";

        if(criticas != null && criticas.size() > 0){
            for (HasDescription critica : criticas) {
                descricao += critica.getDescricao() + "\n";
            }
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.accentThemeColorDialogTheme);

        alertDialog.setCancelable(true)
                .setTitle(R.string.atencao)
                .setMessage(descricao)
                .setPositiveButton(R.string.ok,(dialog, which) -> dialog.dismiss())
                .setNeutralButton(cliente.getLabelAjudaCritica(),(dialog, which) -> {
                        context.startActivity(new Intent(context, ContatoActivity.class));
                }).create();

        alertDialog.create().show();
    }

    /**
     * Only OK finishes the Activity. The help button starts ContatoActivity and leaves this
     * Activity running underneath.
     */
    public static void showCriticaDialogAndFinish(final Activity activity, List<? extends HasDescription> criticas){
        final CustomizacaoCliente cliente = new CustomizacaoCliente(activity);
        String descricao = "";

        if(criticas != null && criticas.size() > 0){
            for (HasDescription critica : criticas) {
                descricao += critica.getDescricao() + "\n";
            }
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.accentThemeColorDialogTheme);

        alertDialog.setCancelable(false)
                .setTitle(R.string.atencao)
                .setMessage(descricao)
                .setPositiveButton(R.string.ok,new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setNeutralButton(cliente.getLabelAjudaCritica(),new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, ContatoActivity.class);
                        activity.startActivity(intent);
                    }
                })
                .create();

        alertDialog.create().show();
    }

    /**
     * OK runs the caller's listener instead of finishing, so the caller decides whether to
     * dismiss, finish or do other work. The help button matches the other critica dialogs.
     */
    public static void showCriticaDialogAndFinishWithSomething(final Activity activity, List<? extends HasDescription> criticas, OnClickListener listener){
        final CustomizacaoCliente cliente = new CustomizacaoCliente(activity);
        String descricao = "";

        if(criticas != null && criticas.size() > 0){
            for (HasDescription critica : criticas) {
                descricao += critica.getDescricao() + "\n";
            }
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.accentThemeColorDialogTheme);

        alertDialog.setCancelable(false)
                .setTitle(R.string.atencao)
                .setMessage(descricao)
                .setPositiveButton(R.string.ok,listener)
                .setNeutralButton(cliente.getLabelAjudaCritica(),new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, ContatoActivity.class);
                        activity.startActivity(intent);
                    }
                })
                .create();

        alertDialog.create().show();
    }

    /**
     * Wraps a single text in a one-item CriticaTO list so it shows through the same dialog. The
     * message ends with the added newline.
     */
    public static void showCriticaDialog(final Context context, String critica){
        List<CriticaTO> criticas = new ArrayList<CriticaTO>();
        CriticaTO criticaTO = new CriticaTO();
        criticaTO.setDescricao(critica);
        criticas.add(criticaTO);

        showCriticaDialog(context, criticas);
    }

    /**
     * Resolves the resource id with the context before wrapping it, so the text follows the
     * current locale.
     */
    public static void showCriticaDialog(final Context context, int critica){
        List<CriticaTO> criticas = new ArrayList<CriticaTO>();
        CriticaTO criticaTO = new CriticaTO();
        criticaTO.setDescricao(context.getString(critica));
        criticas.add(criticaTO);

        showCriticaDialog(context, criticas);
    }
}
