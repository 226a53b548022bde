/*
 * Produces timing suggestions for lyric lines by decoding an audio file to mono float PCM and
 * feeding it to one of two alignment models, which are downloaded and checksummed on demand.
 * suggest is the entry point: under one mutex it picks the model from the lines, makes sure the
 * model file is present and verified, has decode write a temporary PCM cache file, then runs
 * either the English alignment or the native recognizer followed by word alignment. The mutex
 * guards both the model files and the single shared cache file.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.tags.TagFileAccess
import ac.mdiq.podcini.storage.tags.tagHash
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object AudioTiming {
    /**
     * Held for the whole of suggest, so two analyses never write the same cache file or download
     * the same model at once.
     */
    private val mutex = Mutex()

    /**
     * maxBytes caps the download size, and hash is compared with tagHash of the file both after
     * download and before every use.
     */
    private enum class Model(val nameOnDisk: String, val url: String, val hash: String, val maxBytes: Long) {
        WHISPER("ggml-base-q5_1.bin",
            "https://huggingface.co/ggerganov/whisper.cpp/resolve/main/ggml-base-q5_1.bin?download=true",
            "422f1ae452ade6f30a004d7e5c6a43195e4433bc370bf23fac9cc591f01a8898", 61_000_000L),
        ENGLISH_CTC("wav2vec2-base-960h-q8.onnx",
            "https://huggingface.co/Xenova/wav2vec2-base-960h/resolve/a19f851b3d42865797e410752b4c570c871e4825/onnx/model_quantized.onnx?download=true",
            "cd5040c147381580ed73258143dd8e0c28e800a09e74ee42ee2b3e8cb4d760a3", 95_286_046L);

        // Kept in noBackupFilesDir, so model files stay out of backups.
        val file: File
            get() = File(PodciniApp.appContext.noBackupFilesDir, nameOnDisk)
    }

    /**
     * True only when at least one line already has a start time and non-blank text and the
     * recognition language is English; otherwise the recognizer model is used.
     */
    fun usesEnglishAlignment(lines: List<LyricLine>): Boolean = lines.any { it.start != null && it.text.isNotBlank() } && recognitionLanguage(lines) == "en"
    private fun modelFor(lines: List<LyricLine>): Model = if (usesEnglishAlignment(lines)) Model.ENGLISH_CTC else Model.WHISPER
    fun installed(lines: List<LyricLine>): Boolean = modelFor(lines).file.isFile

    private suspend fun download(model: Model) {
        // The temp file sits in the model's own directory, so the atomic move below stays on one
        // filesystem.
        val tmp = File.createTempFile("lyric-model-", ".part", model.file.parentFile)
        try {
            OkHttpClient().newCall(Request.Builder().url(model.url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Model download failed")
                response.body.byteStream().use { input -> FileOutputStream(tmp).use { output ->
                    var size = 0L
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        // Checked once per 64 KiB chunk, so a cancelled download stops within one
                        // read.
                        coroutineContext.ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) break
                        size += read
                        // Bytes are counted as they arrive, so an oversized body aborts early: for
                        // WHISPER the 61,000,001st byte throws.
                        if (size > model.maxBytes) throw IOException("Unexpected model size")
                        output.write(buffer, 0, read)
                    }
                }}
            }
            // A mismatch leaves any existing model untouched while the finally removes the partial
            // file; after a successful move that delete finds nothing.
            if (tagHash(tmp) != model.hash) throw IOException("Invalid model checksum")
            Files.move(tmp.toPath(), model.file.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
        } finally { tmp.delete() }
    }

    suspend fun suggest(location: String, lines: List<LyricLine>, allowDownload: Boolean): List<LyricLine> = withContext(Dispatchers.IO) {
        mutex.withLock {
            val model = modelFor(lines)
            // The whole model file is rehashed on every call, so a damaged file is downloaded
            // again when allowed, and otherwise the call fails with IOException.
            if (!model.file.isFile || tagHash(model.file) != model.hash) { if (!allowDownload) throw IOException("Model unavailable"); download(model) }
            val decoded = File(PodciniApp.appContext.cacheDir, "podcini-lyric-analysis.pcm")
            try {
                decode(location, decoded)
                if (model == Model.ENGLISH_CTC) alignTimedEnglish(model.file, decoded, lines)
                else alignLyrics(lines, recognizedWords(coroutineScope {
                    // The flag is shared with the native recognizer and must outlive every
                    // NativeAlignment.cancel call on it, which is why freeFlag runs last.
                    val cancel = NativeAlignment.newFlag()
                    // Signals the native recognizer to stop once this scope gets cancelled
                    val watcher = launch(start = CoroutineStart.UNDISPATCHED) { try { awaitCancellation() } finally { NativeAlignment.cancel(cancel) } }
                    // coroutineScope waits for its children and the watcher never ends by itself,
                    // so it is cancelled and joined here even when recognize throws;
                    // NonCancellable lets that join finish during cancellation, and the watcher's
                    // finally calls cancel before freeFlag releases the flag.
                    try { withContext(Dispatchers.Default) { NativeAlignment.recognize(model.file.path, decoded.path, recognitionLanguage(lines), cancel) } } finally { withContext(NonCancellable) { watcher.cancelAndJoin() }; NativeAlignment.freeFlag(cancel) }
                }.decodeToString()))
            } finally { decoded.delete() }
        }
    }

    private suspend fun decode(location: String, output: File) {
        val extractor = MediaExtractor()
        try {
            val access = TagFileAccess(location)
            // A local file path is preferred; otherwise the extractor reads through the content
            // URI.
            access.localFile?.let { extractor.setDataSource(it.absolutePath) } ?: extractor.setDataSource(PodciniApp.appContext, access.uri, null)
            // Only the first audio track is decoded; a file without one throws IOException.
            val track = (0 until extractor.trackCount).firstOrNull { extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true } ?: throw IOException("Missing audio track")
            extractor.selectTrack(track); val format = extractor.getTrackFormat(track)
            val codec = MediaCodec.createDecoderByType(requireNotNull(format.getString(MediaFormat.KEY_MIME))); try {
                codec.configure(format, null, null, 0)
                codec.start()
                // Rate, channel count and encoding start from the track format and are replaced
                // once the codec reports its actual output format.
                val info = MediaCodec.BufferInfo(); var inputDone = false; var outputRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE); var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT); var pcm = AudioFormat.ENCODING_PCM_16BIT
                // 32 KiB holds 8192 little-endian floats; the buffer is written whole when full
                // and partly at end of stream.
                val floatBuffer = ByteBuffer.allocate(32 * 1024).order(ByteOrder.LITTLE_ENDIAN)
                BufferedOutputStream(output.outputStream(), 8 * 1024).use { writer ->
                    fun newResampler(rate: Int) = AnalysisResampler(rate) { sample -> floatBuffer.putFloat(sample); if (!floatBuffer.hasRemaining()) { writer.write(floatBuffer.array()); floatBuffer.clear() } }
                    var resampler = newResampler(outputRate)
                    while (true) {
                        // Timeouts are 10,000 microseconds; when no input buffer is free the loop
                        // goes on to drain output, and an empty read queues the end-of-stream flag
                        // once.
                        coroutineContext.ensureActive(); if (!inputDone) { val input = codec.dequeueInputBuffer(10_000); if (input >= 0) { val inputBuffer = requireNotNull(codec.getInputBuffer(input)); val size = extractor.readSampleData(inputBuffer, 0); if (size < 0) { codec.queueInputBuffer(input, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM); inputDone = true } else { codec.queueInputBuffer(input, 0, size, extractor.sampleTime, 0); extractor.advance() } } }
                        val index = codec.dequeueOutputBuffer(info, 10_000)
                        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            val actual = codec.outputFormat
                            val actualRate = actual.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                            if (actualRate != outputRate) {
                                require(actualRate > 0)
                                // The old resampler is finished before the new one is built, so
                                // its samples reach the file ahead of those at the new rate.
                                resampler.finish()
                                resampler = newResampler(actualRate)
                                outputRate = actualRate
                            }
                            channels = actual.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                            pcm = if (actual.containsKey(MediaFormat.KEY_PCM_ENCODING)) actual.getInteger(MediaFormat.KEY_PCM_ENCODING) else AudioFormat.ENCODING_PCM_16BIT
                            // Any other encoding, such as 8-bit or 32-bit integer PCM, fails here
                            // with IllegalArgumentException.
                            require(outputRate > 0 && channels > 0 && pcm in listOf(AudioFormat.ENCODING_PCM_FLOAT, AudioFormat.ENCODING_PCM_16BIT))
                            continue
                        }
                        // Other negative indices, such as try-again-later, fall through and the
                        // loop repeats.
                        if (index >= 0) {
                            val outputBuffer = requireNotNull(codec.getOutputBuffer(index)).order(ByteOrder.nativeOrder()); outputBuffer.position(info.offset); outputBuffer.limit(info.offset + info.size)
                            // Stereo 16-bit gives 2 × 2 = 4 bytes per frame and stereo float 2 × 4
                            // = 8; a trailing partial frame is left unread.
                            val frameSize = channels * if (pcm == AudioFormat.ENCODING_PCM_FLOAT) 4 else 2
                            while (outputBuffer.remaining() >= frameSize) {
                                var mono = 0f
                                // Channels are averaged to mono, with 16-bit samples scaled into
                                // [-1, 1): a stereo frame of 16384 and 0 gives (0.5 + 0) / 2 =
                                // 0.25.
                                repeat(channels) { mono += if (pcm == AudioFormat.ENCODING_PCM_FLOAT) outputBuffer.float else outputBuffer.short / 32768f }
                                resampler.push(mono / channels)
                            }
                            codec.releaseOutputBuffer(index, false)
                            // The resampler is finished before the partial float buffer is
                            // written, so its last samples are included.
                            if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) { resampler.finish(); writer.write(floatBuffer.array(), 0, floatBuffer.position()); break }
                        }
                    }
                }
            } finally { codec.release() }
        } finally { extractor.release() }
    }
}
