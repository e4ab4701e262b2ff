/*
 * Builds the S3 transfer client from a SendArquivoConfig and formats byte counts for display.
 * getTransferUtility passes Cognito identity-pool credentials to an S3 client and makes the
 * configured bucket the default for transfers. getBytesString stands alone and touches no shared
 * state.
 */
package br.com.lannevio.selecionaarquivo;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.util.Locale;

/**
 * Apoio ao envio de arquivos para o S3.
 */
public class Util {

	/**
	 * TransferUtility do bucket da configuracao, com credenciais do pool de identidades do Cognito.
	 */
	public static TransferUtility getTransferUtility(Context context, SendArquivoConfig config) {
		// The pool region and the bucket region are read as two separate config values, so the
		// identity pool and the bucket may live in different regions.
		CognitoCachingCredentialsProvider credenciais = new CognitoCachingCredentialsProvider(
				context.getApplicationContext(), config.getIdentityPoolId(), Regions.fromName(config.getPoolRegion()));
		AmazonS3Client s3 = new AmazonS3Client(credenciais, Region.getRegion(Regions.fromName(config.getRegionName())));
		return TransferUtility.builder()
				.context(context.getApplicationContext())
				.s3Client(s3)
				.defaultBucket(config.getBucketName())
				.build();
	}

	/**
	 * Tamanho legivel: 512 B, 1,5 KB, 2,3 MB, 1,1 GB.
	 */
	public static String getBytesString(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		String[] unidades = {"KB", "MB", "GB", "TB"};
		double valor = bytes;
		// Starting at -1 makes the first division land on index 0 (KB): 1536 divides once to 1.5
		// with i at 0, giving "1,5 KB" with the pt-BR decimal comma.
		int i = -1;
		// The index is capped at TB, so anything of 1024 TB or more stays in TB with a value above
		// 1024.
		while (valor >= 1024 && i < unidades.length - 1) {
			valor /= 1024;
			i++;
		}
		return String.format(new Locale("pt", "BR"), "%.1f %s", valor, unidades[i]);
	}
}
