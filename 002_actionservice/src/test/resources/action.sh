# Publish action of the tests: prints its first argument and the job's environment, then exits with EXIT_CODE.
echo "arg: $1"
echo "job: $jobId $jobTitle $type $tdmUrl $token $connectionProfileName $outputType $color"
echo "warning" >&2
exit ${EXIT_CODE:-0}
