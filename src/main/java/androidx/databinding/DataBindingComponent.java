package androidx.databinding;

/**
 * Componente de binding que o plugin do Gradle geraria. Vazio: os adapters de BindingAdapters sao
 * estaticos.
 */
public interface DataBindingComponent {
}
