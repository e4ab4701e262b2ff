// The object store (Amazon S3) and its identity service (Amazon Cognito Identity) that selecionaarquivo.UploadHelper
// uploads the chosen files to (StandIn.ROUTES). The AWS SDK reaches them by two JVM settings, no code:
// -Dcom.amazonaws.regions.RegionUtils.fileOverride=stubs/webservices/aws-regions.xml (both services at 127.0.0.1,
// so S3 takes the bucket in the path: "127.0.0.1/<bucket>/<key>") and
// -Dcom.amazonaws.services.s3.disableGetObjectMD5Validation=true (this store sends back no ETag to check).
package webservices;

import java.util.Map;
import java.util.function.Function;

final class Arquivos {

	/** The bucket of the configuration's amazon_bucket (CustomizacaoCliente's default). */
	static final String BUCKET = "127.0.0.1/ms-temporario/";

	private Arquivos() {
	}

	/**
	 * PUTs store nothing, unlike S3: a GET never returns the uploaded bytes.
	 */
	static void rotas(Map<String, Function<StandIn.Request, String>> routes) {
		// Cognito Identity (AWS JSON 1.1, POST /): GetId, then GetCredentialsForIdentity for that identity.
		routes.put("POST 127.0.0.1/", request -> request.body.contains("IdentityPoolId")
				? "{\"IdentityId\": \"us-east-1:7d4c1f0a-51b2-4c3e-9a8d-2f6e0b1c9d35\"}"
				: "{\"IdentityId\": \"us-east-1:7d4c1f0a-51b2-4c3e-9a8d-2f6e0b1c9d35\", \"Credentials\": {\"AccessKeyId\": \"ASIAMUTUASTANDIN01\","
						+ " \"SecretKey\": \"c3YhasUrtG3pq7JjwbM9CSaczZ\", \"SessionToken\": \"c3RhbmQtaW4tc2Vzc2lvbi10b2tlbg\", \"Expiration\": 4102444800}}");
		// S3 PutObject of any new key in the bucket (StandIn answers "METHOD host/folder/" for the keys in it).
		routes.put("PUT " + BUCKET, request -> "");
	}
}
