package androidx.databinding;

/**
 * Mapper que o plugin de data binding do Gradle geraria: junta o mapper do app, que por sua vez
 * traz o dos adapters da biblioteca. DataBindingUtil o carrega pelo nome.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
	/**
	 * The Gradle data binding plugin is not run, so this class stands in for the mapper it would
	 * generate.
	 */
	DataBinderMapperImpl() {
		// Only the app mapper is added, because it brings the library adapters' mapper with it.
		addMapper(new com.bradebex.mobile.DataBinderMapperImpl());
	}
}
